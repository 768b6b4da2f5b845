/*
 * Three constructors give one class three unrelated roles, recorded in kind, and the two fields
 * source and helper change type with the role. Kind 4 attaches a watcher and a shared editable
 * factory to an EditText. Kind 6 holds an auth-option map for "CreateToken" and a list of one
 * scheme config. Kind 2 writes form-style key/value pairs into a LogWriter's buffer under a key
 * prefix. The serializer overrides cast source to LogWriter and helper to String, so they work
 * only on a kind-2 instance.
 */
package app.data

// Library-only roles that R8 merged into MultiRoleHandler, moved out verbatim and left out of the
// build: EmojiCompat's EditText watcher setup, the AWS SSO-OIDC auth-scheme map ("CreateToken" ->
// smithy noAuth) and the smithy form-url serializer (LogWriter prefix, key/value pairs). Nothing in
// the app builds MultiRoleHandler with these constructors or calls these members.

import android.text.TextWatcher
import android.widget.EditText
import auth.AuthOption
import buffer.BufferWrites
import collect.ArrayHelpers
import collect.MapHelpers
import edittext.EditTextWatcher
import edittext.WatcherEditableFactory
import formurl.BooleanWriter
import formurl.ConstantTrait
import formurl.LogEntryBuilder
import formurl.LogWriter
import formurl.Marker
import formurl.ValueWriter
import functions.Callback
import functions.Writer
import lists.ListHelpers
import pairs.KeyValue
import serde.FieldDescriptor
import serde.FieldTrait
import serde.LogEntryBuilderHolder
import serde.LogSink
import serde.SerialKind
import serde.Serializer
import serde.StructSerializer
import signing.AuthSchemeConfig
import text.StringUtils

class MultiRoleHandlerLibraryRoles : Serializer, StructSerializer {

    val kind: Int
    val source: Any?
    val helper: Any?

    constructor(editText: EditText) {
        // Kind 4: source is the EditText and helper is the watcher added to it as a text listener.
        kind = 4
        source = editText
        helper = EditTextWatcher(editText)
        editText.addTextChangedListener(helper as TextWatcher)
        // The factory is built at most once: the check is repeated inside the lock, so two threads
        // passing the first check cannot both build one, and every EditText then shares the same
        // instance.
        if (WatcherEditableFactory.instance == null) {
            synchronized(WatcherEditableFactory.lock) {
                if (WatcherEditableFactory.instance == null) {
                    val factory = WatcherEditableFactory()
                    try {
                        WatcherEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            WatcherEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // The watcher class is optional; leave it unset when missing
                    }
                    // The factory is stored even when the class lookup failed, leaving
                    // watcherClass unset.
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance)
    }

    constructor() {
        // Kind 6 touches no EditText and no buffer: source maps the operation name to its options,
        // and helper lists one scheme config.
        kind = 6
        val options = ListHelpers.listOf(AuthOption.of("smithy.api#noAuth"))
        source = MapHelpers.mapOf(KeyValue("CreateToken", options))
        helper = ListHelpers.listOf(AuthSchemeConfig.create(null, null, null, 31))
    }

    constructor(parent: LogWriter, descriptor: LogEntryBuilderHolder, prefix: String) {
        // Kind 2 shares the parent's buffer, so building the object already appends one pair to it
        // for each constant trait of the descriptor.
        kind = 2
        source = parent
        helper = prefix
        val traits = descriptor.traits as Iterable<*>
        val list = ArrayList<ConstantTrait>()
        for (trait in traits as Iterable<FieldTrait>) {
            val constant = if (trait is ConstantTrait) trait else null
            if (constant != null) {
                list.add(constant)
            }
        }
        // Each constant trait is written as its own key/value pair
        for (constant in list) {
            val fieldKind = SerialKind.STRING
            val name = constant.name
            val set = ArrayHelpers.toSet(arrayOf<FieldTrait>(Marker(name)))
            writeKeyValue(FieldDescriptor(fieldKind, set, 0), ValueWriter(0, this, constant))
        }
    }

    /**
     * Each parameter type differs only in the writer handed to writeKeyValue, which always writes
     * the key before the writer runs.
     */
    override fun putParameter(descriptor: FieldDescriptor, value: String) {
        writeKeyValue(descriptor, ValueWriter(1, this, value))
    }

    /**
     * Writes only the value bytes, with no separator or key, so it must follow the "=" that
     * writeKeyValue writes.
     */
    override fun writeEncodedValue(value: String) {
        val serializer = source as LogWriter
        val buffer = serializer.buffer
        BufferWrites.writeUtf8(buffer, com.bumptech.glide.d_2.a(value))
    }

    override fun withPrefix(descriptor: FieldDescriptor, value: LogSink) {
        // The nested writer's prefix is the current prefix, then the descriptor's key text, then
        // ".", so each nesting level adds one dotted segment.
        val prefix = helper as String + com.bumptech.glide.d_2.b(descriptor) + "."
        value.serialize(LogWriter((source as LogWriter).buffer, prefix))
    }

    override fun onReset() {
    }

    override fun setBooleanParameter(descriptor: FieldDescriptor, enabled: Boolean) {
        writeKeyValue(descriptor, BooleanWriter(this, enabled))
    }

    /**
     * Drops the descriptor's Marker traits and adds one Marker of the prefixed key, so the nested
     * builder writes under that key; finish runs only after the block has filled it.
     */
    fun addItem(descriptor: FieldDescriptor, block: Callback) {
        val prefix = helper as String
        val newPrefix = prefix + com.bumptech.glide.d_2.b(descriptor)
        val oldLabels = descriptor.traits as Iterable<*>
        val filtered = mutableListOf<FieldTrait>()
        for (item in oldLabels) {
            val trait = item as FieldTrait
            if (trait !is Marker) {
                filtered.add(trait)
            }
        }
        val newLabels = LinkedHashSet<FieldTrait>(filtered)
        newLabels.add(Marker(newPrefix))
        val newBundle = FieldDescriptor(descriptor.kind, newLabels)

        val labelBuilder = LogEntryBuilder(source as LogWriter, newBundle)
        block.invoke(labelBuilder)
        labelBuilder.finish()
    }

    fun writeKeyValue(descriptor: FieldDescriptor, writer: Writer) {
        val serializer = source as LogWriter
        val buffer = serializer.buffer
        // A separator is written only when the buffer already holds bytes; with "x=1" there, the
        // next pair starts "&", while a first pair gets none.
        if (buffer.inner.size > 0L) {
            buffer.writeUtf8(0, 1, "&")
        }
        val prefix = helper as String
        // A blank prefix, as at the top level, adds nothing before the key.
        val hasPrefix = !StringUtils.isBlank(prefix)
        val out = serializer.buffer
        if (hasPrefix) {
           BufferWrites.writeUtf8(out, prefix)
        }
        BufferWrites.writeUtf8(out, com.bumptech.glide.d_2.b(descriptor))
        out.writeUtf8(0, 1, "=")
        // The writer runs last and appends the value after "=".
        writer.invoke()
    }
}
