package validation

/**
 * The range a numeric test setting accepts (MainActivity.commitField): timeout 1–30 s,
 * concurrency 1–100, speed-test size 1–100 MB.
 */
class InputValidator(@JvmField val min: Int, @JvmField val max: Int) {
    /** The field's number, or null when it is not a whole number within the range. */
    fun validate(text: String): Int? = text.trim().toIntOrNull()?.takeIf { it in min..max }
}
