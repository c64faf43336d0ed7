@file:JvmName("CollectionsKt")
@file:JvmMultifileClass

package kotlin.collections

import sorting.EntryKeyComparator
import okio.ByteString
import java.io.IOException
import java.util.EnumSet

/**
 * Adds all elements of the given [elements] array to this collection.
 */
public fun <T> MutableCollection<T>.c(elements: Array<out T>) {
    // The Boolean result of addAll is discarded.
    addAll(elements)
}


/**
 * Adds all elements of the given [elements] sequence to this collection.
 */
public fun <T> MutableCollection<T>.b(elements: Sequence<T>) {
    // The sequence is iterated once.
    addAll(elements)
}


/**
 * Adds all elements of the given [elements] iterable to this collection.
 */
public fun <T> MutableCollection<T>.a(elements: Iterable<T>) {
    addAll(elements)
}


/**
 * Searches this sorted list for the given [element] using binary search.
 */
public fun List<ByteString>.d(element: ByteString): Int {
    // The list must be sorted ascending. A missing element returns -(insertion point) - 1, so 0
    // means found at index 0, not absent.
    return binarySearch(element)
}


/**
 * Returns the size of this iterable if it is known, or 10 otherwise.
 */
public fun <T> Iterable<T>.e(): Int = collectionSizeOrDefault(10)


/**
 * Returns a list containing all elements except the last one.
 */
fun <T> List<T>.f(): List<T> {
    // An empty or single-element list gives an empty list.
    return dropLast(1)
}


/**
 * Appends the string from all the elements separated using [separator] to the given [buffer].
 */
public fun <T> Iterable<T>.g(
    buffer: StringBuilder,
    separator: String
): Appendable {
    return joinTo(buffer, separator = separator)
}

/**
 * Creates a string from all the elements separated using [separator] and using the given [prefix] and [postfix].
 *
 * The set bits of [defaultMask] (1, 2, 4, 8, 32) replace separator, prefix, postfix, limit and
 * transform with their default values; without bit 8 the limit is zero.
 */
public fun <T> Iterable<T>.h(
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((T) -> CharSequence)?,
    defaultMask: Int
): String {
    // Without bit 8, a non-empty iterable yields only prefix + "..." + postfix. For example, [1,
    // 2] with prefix "[" and postfix "]" gives "[...]". An empty iterable gives just prefix +
    // postfix.
    return joinToString(
        separator = if ((defaultMask and 1) != 0) ", " else separator.toString(),
        prefix = if ((defaultMask and 2) != 0) "" else prefix.toString(),
        postfix = if ((defaultMask and 4) != 0) "" else postfix.toString(),
        limit = if ((defaultMask and 8) != 0) -1 else 0,
        transform = if ((defaultMask and 32) != 0) null else transform
    )
}


/**
 * Returns the smallest element or `null` if there are no elements.
 */
fun <T : Comparable<T>> ArrayList<T>.i(): T? {
    // Returns null for an empty list.
    return minOrNull()
}


/**
 * Keeps only the elements matching the given [predicate].
 */
public fun <T : Enum<T>> EnumSet<T>.k(predicate: (T) -> Boolean) {
    // Elements that fail the predicate are removed in place.
    retainAll(predicate)
}


/**
 * Returns a list of pairs built from the elements of this iterable and [other] with the same index.
 */
public fun <T, R> Iterable<T>.n(
    other: ArrayList<R>
): List<Pair<T, R>> {
    // The result is as long as the shorter of the two.
    return zip(other)
}


/**
 * Returns a list of all elements sorted according to the specified [comparator].
 */
@Suppress("UNCHECKED_CAST")
public fun <T> Iterable<T>.l(
    comparator: EntryKeyComparator<String?>
): List<T> {
    // Elements must be of the type the comparator compares.
    return sortedWith(comparator as Comparator<in T>)
}


/**
 * Returns a list of this collection's elements followed by the given [element].
 */
public fun Collection<Any?>.j(element: IOException): List<Any?> {
    // Returns a new list; the receiver is not changed.
    return plus(element)
}


public fun ArrayList<Int>.m(): IntArray {
    return toIntArray()
}
