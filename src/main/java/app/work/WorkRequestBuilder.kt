/*
 * Builder for a given Worker class whose work spec is set, as soon as the builder is created, to
 * merge inputs with OverwritingInputMerger.
 */
package app.work

import androidx.work.OverwritingInputMerger

class WorkRequestBuilder(workerClass: Class<out Worker?>) :
    BaseWorkRequestBuilder<WorkRequestBuilder>(workerClass) {
    init {
        workSpec.inputMergerClassName = OverwritingInputMerger::class.java.name
    }
}
