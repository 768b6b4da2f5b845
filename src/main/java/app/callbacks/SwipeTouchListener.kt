package app.callbacks

import android.view.MotionEvent
import android.view.View
import app.profile2.ApiClient
import app.binding.callback.TextChangeListener as ItemClickListener
import kotlin.jvm.internal.Ref

/**
 * downX and downY hold the last handled touch point between events.
 */
class SwipeTouchListener(private val downX: Ref.FloatRef, private val downY: Ref.FloatRef, private val onTouchListener: ApiClient) : View.OnTouchListener {

   override fun onTouch(v: View?, event: MotionEvent?): Boolean {
      val a = this.downX
      val b = this.downY
      val c = this.onTouchListener
      // A null event or view throws NullPointerException here.
      event!!
      v!!
      when(event.action) {
        MotionEvent.ACTION_DOWN -> {
            a.element = event.x
            b.element = event.y
        }
        MotionEvent.ACTION_UP -> {
            val e = c.delegate as ItemClickListener
            e!!.onSwipeRelease()
        }
        MotionEvent.ACTION_MOVE -> {
            val dx = event.x - a.element
            val dy = event.y - b.element
            // Only mostly horizontal moves scroll, opposite the offset from the last handled point: dx of
            // 30 gives scrollBy(-30, 0).
            if (Math.abs(dx) > Math.abs(dy)) {
               v.scrollBy(-dx.toInt(), 0) // scroll horizontally
               a.element += dx.toInt()
               b.element = event.y
            }
        }
    }
      // Every event is consumed, including actions not handled above.
      return true
   }

}
