package postcounts

/** The like/share/read counts answer of site/article/count: a list of [PostCount] in rawPostCountList. */
typealias PostCountList = app.responses.PostCountResponse

/** One post's counts in that answer. */
typealias PostCount = app.counts.PostCount
