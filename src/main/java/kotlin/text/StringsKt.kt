@file:JvmName("StringsKt")
@file:JvmMultifileClass

package kotlin.text

/**
 * Returns the substring after the first `$`, or the whole string if there is none.
 */
public fun String.A(): String {
    return substringAfter('$')
}

/**
 * Returns the substring after the first occurrence of [delimiter], or the whole string if there is none.
 */
public fun String.B(delimiter: String): String {
    return substringAfter(delimiter)
}


/** Returns the substring after the last dot, or an empty string if there is none. */
public fun String.C(): String {
    return this.substringAfterLast('.', "")
}


/**
 * Returns the substring after the last dot, or the whole string if there is none.
 */
public fun String.D(): String {
    return substringAfterLast('.')
}


/**
 * Returns the substring before the last dot, or the whole string if there is none.
 */
public fun String.E(): String {
    return substringBeforeLast(".")
}


/** Trims the margin marked with `|` from every line. */
public fun String.F(): String {
    return trimMargin()
}


/** Creates a string from the array characters between [startIndex] and index 8. */
public fun CharArray.a(startIndex: Int): String {
    return this.concatToString(startIndex, 8)
}


/** Returns `true` if this char sequence contains the specified [char]. */
public fun CharSequence.b(char: Char): Boolean = contains(char)


/** Returns `true` if this char sequence contains the specified substring [other]. */
public fun CharSequence.c(other: String): Boolean = contains(other)


/** Returns this string without its first character. */
public fun String.d(): String = drop(1)


/** Returns `true` if this char sequence ends with the specified [suffix] character. */
public fun CharSequence.e(suffix: Char): Boolean = endsWith(suffix)


/** Returns `true` if this string ends with the specified [suffix] string. */
public fun String.f(suffix: String): Boolean = endsWith(suffix)


/** Compares two strings ignoring character case differences. */
public fun String.g(other: String): Boolean = equals(other, ignoreCase = true)


/**
 * Returns the index of the first occurrence of [char], searching from [startIndex].
 * Bit 2 of [defaultMask] starts the search at the beginning instead.
 */
public fun CharSequence.h(char: Char, startIndex: Int, defaultMask: Int): Int {
    return indexOf(char, if ((defaultMask and 2) != 0) 0 else startIndex)
}


/**
 * Returns the index of the first occurrence of [string], searching from [startIndex].
 * Bit 2 of [defaultMask] starts the search at the beginning instead.
 */
public fun CharSequence.i(string: String, startIndex: Int, defaultMask: Int): Int {
    return indexOf(string, if ((defaultMask and 2) != 0) 0 else startIndex)
}


/**
 * Returns the index of the last occurrence of [char], searching backwards from [startIndex].
 * Bit 2 of [defaultMask] starts the search at the end instead.
 */
public fun CharSequence.j(char: Char, startIndex: Int, defaultMask: Int): Int {
    return lastIndexOf(char, if ((defaultMask and 2) != 0) lastIndex else startIndex)
}

/**
 * Returns this string padded at the beginning with zeros to the specified [length].
 */
public fun String.k(length: Int): String = padStart(length, '0')


/** Returns `true` if [length] characters from [thisOffset] match "Infinity", ignoring case. */
public fun String.l(
    thisOffset: Int,
    length: Int
): Boolean {
    return regionMatches(thisOffset, "Infinity", 0, length, true)
}


/**
 * Returns `true` if the region of this string starting at [thisOffset] matches the region of [other]
 * starting at [otherOffset], both [length] characters long.
 */
public fun String.m(
    thisOffset: Int,
    other: String,
    otherOffset: Int,
    length: Int
): Boolean {
    return regionMatches(thisOffset, other, otherOffset, length)
}


/** Returns this string with the specified [prefix] removed if it starts with it. */
public fun String.n(prefix: String): String {
    return removePrefix(prefix)
}


/** Returns this string with the suffix "Client" removed if it ends with it. */
public fun String.o(): String = removeSuffix("Client")


/** Returns this string with surrounding quotes removed. */
public fun String.p(): String = removeSurrounding("\"")


/**
 * Returns a string repeating the original [String] [count] times.
 */
public fun String.q(count: Int): String {
    return repeat(count)
}


/** Returns a new [String] with all occurrences of [oldValue] replaced with [newValue]. */
public fun String.r(
    oldValue: Char,
    newValue: Char
): String = replace(oldValue, newValue)


/** Returns a new [String] with all occurrences of [oldValue] replaced with [newValue]. */
public fun String.s(oldValue: String, newValue: String): String {
    return replace(oldValue, newValue)
}


/** Splits this char sequence around occurrences of the specified [delimiters]. */
public fun CharSequence.t(
    vararg delimiters: Char
): List<String> {
    return split(*delimiters)
}

/** Splits this char sequence around occurrences of the specified [delimiters]. */
public fun CharSequence.u(vararg delimiters: String): List<String> {
    return split(*delimiters)
}


/** Returns `true` if this string starts with [prefix], ignoring case. */
public fun String.v(prefix: String): Boolean {
    return startsWith(prefix, ignoreCase = true)
}


/** Returns `true` if this string starts with [prefix] at [startIndex], ignoring case. */
public fun String.w(prefix: String, startIndex: Int): Boolean {
    return startsWith(prefix, startIndex, ignoreCase = true)
}


/** Returns `true` if this character sequence starts with a dash. */
public fun CharSequence.x(): Boolean {
    return startsWith('-')
}


/**
 * Checks if a string starts with the specified prefix.
 */
public fun String.y(prefix: String): Boolean {
    return startsWith(prefix)
}


/**
 * Checks if a string starts with the specified prefix at [startIndex].
 */
public fun String.z(prefix: String, startIndex: Int): Boolean {
    return startsWith(prefix, startIndex)
}
