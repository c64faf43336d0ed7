@file:JvmName("ArraysKt")
@file:JvmMultifileClass

package kotlin.collections

import kotlinx.coroutines.internal.t_2

/** Copies the given subrange of this array into the [destination] array. */
fun ShortArray.d(
    destination: ShortArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int
) {
    // endIndex is exclusive. For example, startIndex 2, endIndex 5 and destinationOffset 0 copy
    // three elements into slots 0 to 2. If the range or destination is out of bounds, copyInto
    // throws.
    copyInto(destination, destinationOffset, startIndex, endIndex)
}

/** Copies the given subrange of this array into the [destination] array. */
fun IntArray.a(
    destination: IntArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int
) {
    // Same range rules as the ShortArray copy.
    copyInto(destination, destinationOffset, startIndex, endIndex)
}

/** Copies the given subrange of this array into the [destination] array. */
fun LongArray.b(
    destination: LongArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int
) {
    // Same range rules as the ShortArray copy.
    copyInto(destination, destinationOffset, startIndex, endIndex)
}

/** Copies the given subrange of this array into the [destination] array. */
fun <T> Array<out T>.c(
    destination: Array<T>,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int
) {
    copyInto(destination, destinationOffset, startIndex, endIndex)
}


/** Copies the given subrange of this array to the start of the [destination] array. */
fun ByteArray.e(destination: ByteArray, startIndex: Int, endIndex: Int) {
    // The destination offset is always 0.
    copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}


/** Fills the whole array with the provided value. */
fun IntArray.g(element: Int): Unit = fill(element, 0, this.size)


/** Fills the whole array with the provided value. */
fun Array<Any?>.h(element: t_2) {
    // Every slot ends up holding the same element reference.
    fill(element)
}

/**
 * Copies a subrange of this array into the [destination] array.
 *
 * Each set bit of [defaultMask] (2, 4, 8) replaces the matching argument with its default value.
 */
fun <T> Array<out T>.f(
    destination: Array<T>,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
    defaultMask: Int
) {
    // For example, mask 14 ignores the three index arguments and copies the whole array to the
    // start of destination.
    copyInto(
        destination,
        if ((defaultMask and 2) != 0) 0 else destinationOffset,
        if ((defaultMask and 4) != 0) 0 else startIndex,
        if ((defaultMask and 8) != 0) size else endIndex
    )
}


/**
 * Creates a string from all the elements separated using [separator].
 *
 * Bit 1 of [defaultMask] selects the default separator, bit 8 the default (unlimited) limit;
 * without bit 8 the limit is zero.
 */
fun <T> Array<out T>.j(
    separator: String?,
    defaultMask: Int
): String = joinToString(
    separator = if ((defaultMask and 1) != 0) ", " else separator.toString(),
    limit = if ((defaultMask and 8) != 0) -1 else 0
)


/** Appends the elements to the given [buffer], enclosed in angle brackets. */
fun <T> Array<out T>.i(
    buffer: StringBuilder,
    transform: ((T) -> CharSequence)?
) {
    // With a null transform, each element is written with toString, separated by ", ".
    joinTo(buffer, prefix = "<", postfix = ">", transform = transform)
}
