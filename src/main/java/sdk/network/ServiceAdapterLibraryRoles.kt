/*
 * Several unrelated roles share one class, and the instance's kind picks the variant of the
 * kind-switched methods. buildConfig runs a builder, the caller's block and a build step for the
 * chosen kind. The instance methods turn an instance-metadata response into text, resolve Cognito
 * Identity endpoints from the region and FIPS or dual-stack flags, and build an SQLite open helper
 * from its configuration. The companion keeps one static list of timeout nodes, sorted by due
 * time. scheduleTimeout fills that list and must run before awaitNextTimeout, which reads its head
 * without a null check; the rest of the companion is path, query, hex and UTF-8 byte-string
 * helpers.
 */
package sdk.network

import android.content.Context
import androidx.databinding.Observable
import aws.sdk.kotlin.runtime.config.imds.EC2MetadataError
import aws.smithy.kotlin.runtime.client.endpoints.EndpointProviderException
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Library roles that R8 merged into ServiceAdapter (AWS smithy retry/config builders, the EC2
 * instance-metadata response reader and the Cognito Identity endpoint resolver, the SLF4J no-op
 * logger factory and MDC adapter, the SupportSQLiteOpenHelper factory, the data-binding property
 * notifier, Okio's AsyncTimeout watchdog and path/ByteString helpers), moved out of it verbatim;
 * nothing in the app reaches them. Kept out of the build.
 */
class ServiceAdapterLibraryRoles(val kind: Int) : D3.a_2, z2.h_2, E0.c_2, N8.a_2, Q8.c_2, m2.b_2, H7.h_2 {

  /**
   * Every kind creates a builder, lets block fill it, builds the config from it and passes that to
   * a last call. Kind 16 presets four fields (10 ms, 1.5, 1.0, 20 s) before block runs, so block
   * can override them. Kinds other than 13 to 16 take the else branch.
   */
  fun buildConfig(block: (Any?) -> Unit): Any {
    return when (kind) {
      13 -> {
        val builder = J2.a_2()
        block.invoke(builder)
        val config = J2.b_2(builder)
        J2.f_2(config)
      }
      14 -> {
        val builder = J2.j_2()
        block.invoke(builder)
        val config = C.d_2(builder)
        J2.n_2(config)
      }
      15 -> {
        val builder = K2.a_2()
        block.invoke(builder)
        val config = K2.b_2(builder)
        K2.e_2(config)
      }
      16 -> {
        val builder = K2.h_2()
        builder.a = 10.toDuration(DurationUnit.MILLISECONDS)
        builder.b = 1.5
        builder.c = 1.0
        builder.d = 20.toDuration(DurationUnit.SECONDS)
        block.invoke(builder)
        val config = K2.i(builder)
        K2.j_2(config)
      }
      else -> {
        val builder = K2.k_2()
        block.invoke(builder)
        val config = K2.l_2(builder)
        K2.s_2(config)
      }
    }
  }

  override fun y(): Map<*, *>? = null

  override fun r(map: Map<*, *>?) {
  }

  override fun g(): Any = ArrayList<Any>()

  override fun put(key: String, value: String) {
    // stub
  }

  override fun clear() {
    // stub
  }

  override fun a(name: String): N8.b_2 {
    return P8.b_2.a
  }


  /**
   * The four configuration fields are cast and passed in the order name, callback, context,
   * no-backup flag; a field of the wrong type throws ClassCastException.
   */
  override fun c(configuration: E0.b_2): E0.d_2 {
    val name = configuration.c as String
    val callback = configuration.d as r8.x_2
    val context = configuration.b as Context
    val useNoBackupDirectory = configuration.a
    return F0.j_2(context, name, callback, useNoBackupDirectory)
  }

  /**
   * A status that E8.n_2.h rejects throws EC2MetadataError with the status code and text. A null
   * payload also throws. Otherwise the bytes are decoded as UTF-8.
   */
  override suspend fun j(call: w2.j_2): Any {
    val response = call.b
    if (!E8.n_2.h(response.a)) {
      val status = response.a
      throw EC2MetadataError(
        status.a,
        "error retrieving instance metadata: ${status.b}",
      )
    }
    val payload = z2.H.s(response.c) as ByteArray?
    if (payload == null) {
      throw EC2MetadataError(response.a.a, "no metadata payload")
    }
    return payload.decodeToString()
  }

  /**
   * With no custom endpoint, the region must map to a partition. FIPS plus dual stack needs
   * partition support for both and uses the FIPS host on the dual-stack suffix. FIPS alone uses
   * the normal suffix. Dual stack alone uses the plain host on the dual-stack suffix. With neither
   * flag, the plain host and normal suffix are used.
   */
  override suspend fun resolveEndpoint(params: Any): m2.a_2 {
    val endpointParams = params as R1.b_2
    val endpoint = endpointParams.a
    val useDualStack = endpointParams.c
    val useFips = endpointParams.d
    if (endpoint == null) {
      val region = endpointParams.b
      if (region != null) {
        val partition = E7.B_2.u(region, S1.b_2.a)
        if (partition != null) {
          val dualStackDnsSuffix = partition.c
          val supportsDualStack = partition.e
          val supportsFips = partition.d
          if (useFips == true && useDualStack == true) {
            if (supportsFips != true || supportsDualStack != true) {
              throw EndpointProviderException("FIPS and DualStack are enabled, but this partition does not support one or both")
            }
            return m2.a_2(H2.m_2.a("https://cognito-identity-fips.$region.$dualStackDnsSuffix", H2.s_2.c))
          }
          val dnsSuffix = partition.b
          if (useFips == true) {
            if (supportsFips != true) {
              throw EndpointProviderException("FIPS is enabled but this partition does not support FIPS")
            }
            return m2.a_2(H2.m_2.a("https://cognito-identity-fips.$region.$dnsSuffix", H2.s_2.c))
          }
          if (useDualStack == true) {
            if (supportsDualStack != true) {
              throw EndpointProviderException("DualStack is enabled but this partition does not support DualStack")
            }
            return m2.a_2(H2.m_2.a("https://cognito-identity.$region.$dualStackDnsSuffix", H2.s_2.c))
          }
          return m2.a_2(H2.m_2.a("https://cognito-identity.$region.$dnsSuffix", H2.s_2.c))
        }
      }
      // This is reached both when the region is null and when no partition matches it.
      throw EndpointProviderException("Invalid Configuration: Missing Region")
    }
    // A custom endpoint cannot be combined with FIPS or dual stack. Otherwise it is used as given,
    // with one attribute set to true.
    if (useFips == true) {
      throw EndpointProviderException("Invalid Configuration: FIPS and custom endpoint are not supported")
    }
    if (useDualStack == true) {
      throw EndpointProviderException("Invalid Configuration: Dualstack and custom endpoint are not supported")
    }
    val url = H2.m_2.a(endpoint, H2.s_2.c)
    val attributes = a.a_2.m()
    val key = j2.b_2.c
    attributes.c(key, true)
    return m2.a_2(url, null, attributes)
  }

  fun close(callback: Any?, sender: Observable, propertyId: Int) {
    (callback as Observable.OnPropertyChangedCallback).onPropertyChanged(sender, propertyId)
  }

  fun get(item: Any?): Int {
    return (item as J.i).c
  }

  fun invoke(item: Any?): Boolean {
    return (item as J.i).d
  }

  /**
   * Kind 1 leaves the item as it is. Every other kind clears it as a list, and an item that is not
   * a mutable list throws ClassCastException.
   */
  fun reset(item: Any?) {
    when (kind) {
      1 -> Unit
      else -> (item as MutableList<*>).clear()
    }
  }

  private fun discard(item: Any?) {
  }

  companion object {
    /**
     * The first call creates the list head and starts a daemon watchdog thread. With both a
     * timeout and the deadline flag, the earlier time wins: a timeout of 5e9 ns and node.c() - now
     * of 3e9 ns give g = now + 3e9. With neither, AssertionError is thrown.
     */
    fun scheduleTimeout(node: K8.f_2, timeoutNanos: Long, hasDeadline: Boolean) {
      if (K8.f_2.l == null) {
        K8.f_2.l = K8.f_2()
        val watchdog = K8.c_2("Okio Watchdog")
        watchdog.isDaemon = true
        watchdog.start()
      }

      val now = System.nanoTime()
      when {
        timeoutNanos != 0L && hasDeadline -> {
          node.g = Math.min(timeoutNanos, node.c() - now) + now
        }
        timeoutNanos != 0L -> {
          node.g = timeoutNanos + now
        }
        hasDeadline -> {
          node.g = node.c()
        }
        else -> throw AssertionError()
      }

      // The walk stops before the first node due strictly later, so the list stays in ascending
      // order and ties go behind existing nodes. Inserting at the front signals the condition, so
      // a waiting watchdog recomputes its wait.
      val remainingNanos = node.g - now
      var prev = K8.f_2.l!!
      var next: K8.f_2?
      while (true) {
        next = prev.f
        if (next == null || remainingNanos < next.g - now) {
          break
        }
        prev = next
      }

      node.f = next
      prev.f = node
      if (prev == K8.f_2.l) {
        K8.f_2.i_2.signal()
      }
    }

    /**
     * On an empty list this waits up to j ms. It returns the head node itself only if the list is
     * still empty and at least k ns have passed; otherwise it returns null.
     */
    @Throws(InterruptedException::class)
    fun awaitNextTimeout(): K8.f_2? {
      val list = K8.f_2.l!!
      val firstInList = list.f
      if (firstInList == null) {
        val necToWait = System.nanoTime()
        K8.f_2.i_2.await(K8.f_2.j, TimeUnit.MILLISECONDS)
        return if (K8.f_2.l!!.f == null && System.nanoTime() - necToWait >= K8.f_2.k) {
          K8.f_2.l
        } else {
          null
        }
      }

      // If the first node is not yet due, this waits the remaining time and returns null, so the
      // caller asks again. A due node is unlinked, marked with e = 2 and returned.
      val waitNs = firstInList.g - System.nanoTime()
      if (waitNs > 0L) {
        K8.f_2.i_2.await(waitNs, TimeUnit.NANOSECONDS)
        return null
      }

      K8.f_2.l!!.f = firstInList.f
      firstInList.f = null
      firstInList.e = 2
      return firstInList
    }

    /**
     * The name after the last separator is checked, trying L8.c_2.a first and then L8.c_2.b. The
     * result is false only when that name ends in ".class", ignoring case.
     */
    fun isNotClassResource(path: K8.B_2): Boolean {
      val bytes = path.a
      var lastSlash = K8.n_2.k(bytes, L8.c_2.a)
      if (lastSlash == -1) {
        lastSlash = K8.n_2.k(bytes, L8.c_2.b)
      }
      val nameBytes =
        if (lastSlash != -1) {
          K8.n_2.o(bytes, lastSlash + 1, 0, 2)
        } else if (path.d() != null && bytes.d() == 2) {
          K8.n_2.d
        } else {
          bytes
        }
      return !nameBytes.q().endsWith(".class", ignoreCase = true)
    }

    /**
     * After a bounds check, the bytes are copied, so later writes to bs do not reach the returned
     * string.
     */
    fun toByteString(bs: ByteArray): K8.n_2 {
      val length = bs.size
      K8.b_2.e(bs.size, 0, length)
      return K8.n_2(bs.copyOfRange(0, length))
    }

    /**
     * A leading slash is added only when the list has segments. With two segments and
     * trailingSlash true, the result is "/", segment, "/", segment, "/".
     */
    fun toPathString(list: List<Any?>, trailingSlash: Boolean): String {
      val segment = if (list.isEmpty()) "" else "/"
      return list.joinToString("/", segment, if (trailingSlash) "/" else "", transform = H2.w_2.a)
    }

    fun readFromString(s: String, normalize: Boolean): K8.B_2 {
      val buffer = K8.k_2()
      buffer.l0(s)
      return L8.c_2.d(buffer, normalize)
    }

    /**
     * The "?" prefix is left out only when the sequence is empty and alwaysPrefix is false.
     */
    fun toQueryString(params: Sequence<Any?>, alwaysPrefix: Boolean): String {
      val segment = if (!alwaysPrefix && !params.iterator().hasNext()) "" else "?"
      return params.joinToString("&", segment, transform = G1.a_2())
    }

    /**
     * An odd length is rejected. Each character pair makes one byte, the first character giving
     * the high four bits, so 4 characters yield 2 bytes.
     */
    fun decodeHex(s: String): K8.n_2 {
      if (s.length % 2 != 0) {
        throw IllegalArgumentException("Unexpected hex string: $s")
      }
      val bs1 = ByteArray(s.length / 2)
      for (i in bs1.indices) {
        bs1[i] = ((L8.b_2.a(s[i * 2]) shl 4) + L8.b_2.a(s[i * 2 + 1])).toByte()
      }
      return K8.n_2(bs1)
    }

    /**
     * The result keeps the source text in its c field next to its UTF-8 bytes.
     */
    fun encodeUtf8(text: String): K8.n_2 {
      val byteString = K8.n_2(text.toByteArray(Charsets.UTF_8))
      byteString.c = text
      return byteString
    }
  }
}
