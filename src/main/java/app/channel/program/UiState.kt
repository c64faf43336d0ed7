/*
 * The screen state: page result, post rows, hide-ads flag and whether more pages exist.
 */
package app.channel.program

import app.result.ApiResult

data class UiState(
        val getTVTermPostsListResult: ApiResult,
        val items: List<PostListItem>,
        val isHideAds: Boolean,
        val hasMoreItems: Boolean
)
