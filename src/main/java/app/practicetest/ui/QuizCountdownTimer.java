/*
 * Drives the practice test clock. Every second it writes the elapsed whole seconds to the view
 * model and passes them as "mm : ss" to getTimerText().h. On finish it resets the count to 0 and
 * calls startTimer again with the same timerDuration.
 */
package app.practicetest.ui;

import android.os.CountDownTimer;

import java.util.Arrays;

// Countdown timer of the practice test, ticking once a second
public final class QuizCountdownTimer extends CountDownTimer {
    public final PracticeTestViewModel viewModel;
    public QuizCountdownTimer(long j, PracticeTestViewModel viewModel) {
        super(j, 1000L);
        this.viewModel = viewModel;
    }

    @Override
    // Countdown finished
    public final void onFinish() {
        PracticeTestViewModel practiceTestViewModel = viewModel;
        practiceTestViewModel.elapsedSeconds = 0;
        practiceTestViewModel.setTimerRunning(false);
        practiceTestViewModel.startTimer(practiceTestViewModel.timerDuration);
    }

    @Override
    // Countdown tick
    public final void onTick(long j) {
        Object[] objArr = new Object[2];
        PracticeTestViewModel practiceTestViewModel = viewModel;
        // Elapsed time comes from the view model's timerDuration, not from the j given to the
        // constructor, so the two must match. Example: 600000 ms with 535000 left gives 65 s,
        // shown as "01 : 05".
        int i = (int) ((practiceTestViewModel.timerDuration - j) / 1000);
        practiceTestViewModel.elapsedSeconds = i;
        int a = i / 60;
        int b = i % 60;
        objArr[0] = a;
        objArr[1] = b;
        practiceTestViewModel.getTimerText().h(String.format("%02d : %02d", Arrays.copyOf(objArr, 2)));
    }
}
