/*
 * A work request that hands a WorkRequestBuilder's id, work spec and tags to TextHolder.
 */
package app.work

class WorkRequest(builder: WorkRequestBuilder) :
    TextHolder(builder.id, builder.workSpec, builder.tags)
