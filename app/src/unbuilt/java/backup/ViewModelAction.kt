/*
 * Turns bound function references into direct actions on view models and views; the integer kind
 * picks which branch invoke runs against the bound receiver. Most branches read the receiver's
 * state flow, validate it and then either write an error into that state or mark it busy and
 * launch a coroutine job on the view model's scope. Busy flags such as running or saving are set
 * before the launch so that a second invoke sees them. Every branch casts the receiver to the type
 * that branch expects, so a kind paired with the wrong receiver throws ClassCastException.
 */
package backup

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.lifecycle.viewModelScope
import app.backup.BackupViewModel
import app.backup.CsvExportJob
import app.backup.ExportTarget
import app.backup.PinPrompt
import app.chart.ChartViewModel
import com.torrolin.elratro.notifications.PromptAlarmReceiver
import common.ScopedViewModel
import contentcapture.ContentCaptureSessionHolder
import contentcapture.ContentCaptureSupport
import contentcapture.setTextAutofillId
import app.entry.EntryViewModel
import java.time.LocalTime
import java.util.UUID
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import label.LabelEditorViewModel
import label.LabelSaveAction
import label.LabelSaveJob
import label.LabelSaveViewModel
import locale.withAppLocale
import model.ChartScale
import model.PromptSlot
import platform.FocusableEditor
import app.colorpicker.PromptEditorViewModel
import app.colorpicker.PromptSaveAction
import app.lock.settings.SettingsViewModel
import app.lock.settings.SlotWindowAction
import app.lock.settings.SlotWindowSaveAction
import app.lock.settings.SlotWindowViewModel
import app.lock.settings.TimeWindowLoadAction
import app.lock.settings.TimeWindowSaveAction
import app.lock.settings.TimeWindowValidateAction
import app.lock.settings.TimeWindowViewModel
import system.SystemServices
import app.tag.SaveEntryJob
import app.tag.TagsViewModel
import app.strings.PluralText
import app.strings.ResText
import util.formatTrimmed
import util.isIntegerMultiple

/**
 * Bound method reference; [kind] selects what [invoke] runs on the bound receiver.
 */
class ViewModelAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int,
) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

    /**
     * Dispatches on kind and returns the branch's value: Unit for state updates, a String for kind
     * 0, a session holder or null for kind 1, and the callee's result for the one-line
     * delegations.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        // Ignores the receiver and returns a fresh random UUID string on every call.
        0 -> UUID.randomUUID().toString()
        1 -> {
            val view = receiver as View
            // The autofill id is set only on API R and above; the content-capture session lookup
            // runs on every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setTextAutofillId(view, 1)
            }
            // Returns null when no session is available for the view; otherwise wraps the session
            // together with the same view.
            ContentCaptureSupport.getSession(view)
                ?.let { session -> ContentCaptureSessionHolder(session, view) }
        }
        2 -> {
            val editor = receiver as FocusableEditor
            // Focus is cleared only if the editor or a descendant holds it, so an unfocused editor
            // is left untouched.
            if (editor.isFocused || editor.hasFocus()) {
                editor.clearFocus()
            }
            Unit
        }
        3 -> (receiver as FocusableEditor).restoreFocusState()
        // Kinds 4 to 7 all make the same dismissDialogs call, so separate references can share one
        // behaviour.
        4 -> (receiver as BackupViewModel).dismissDialogs()
        5 -> (receiver as BackupViewModel).dismissDialogs()
        6 -> (receiver as BackupViewModel).dismissDialogs()
        7 -> (receiver as BackupViewModel).dismissDialogs()
        8 -> (receiver as BackupViewModel).dismissConfigIssue()
        9 -> (receiver as BackupViewModel).requestExport()
        10 -> (receiver as BackupViewModel).requestCsvExport()
        11 -> (receiver as BackupViewModel).requestConfigExport()
        12 -> {
            val vm = receiver as ChartViewModel
            vm._filterState.update { it.copy(selectedTags = emptySet()) }
        }
        13 -> (receiver as EntryViewModel).save()
        14 -> {
            val vm = receiver as EntryViewModel
            vm._state.update { it.copy(slot = PromptSlot.MANUAL, customTime = null) }
        }
        15 -> {
            val vm = receiver as EntryViewModel
            vm._state.update { it.copy(slot = PromptSlot.CUSTOM, customTime = null) }
        }
        16 -> {
            val vm = receiver as LabelEditorViewModel
            val current = vm._state
            val text = current.value.text
            // Input is ignored while a save is in flight or after a result exists. For example,
            // text "abc" (length 3) sets the plural error with count 4, and "abcd" starts
            // LabelSaveJob.
            if (!current.value.saving && current.value.result == null) {
                if (text.length < 4) {
                    vm._state.update { it.copy(error = PluralText(2131623955, 4)) }
                } else {
                    vm._state.update { it.copy(error = null, saving = true) }
                    vm.viewModelScope.launch {
                        LabelSaveJob(vm, text)
                    }
                }
            }
            Unit
        }
        17 -> {
            val vm = receiver as LabelSaveViewModel
            val current = vm._state.value
            // Checks run in order: saving blocks everything, then a length below 4, then a text
            // that differs from current.original; only a text equal to original launches
            // LabelSaveAction.
            if (!current.saving) {
                val text = current.text
                if (text.length < 4) {
                    vm._state.update { it.copy(error = PluralText(2131623955, 4)) }
                } else if (text != current.original) {
                    vm._state.update { it.copy(error = ResText(2131689663)) }
                } else {
                    vm._state.update { it.copy(error = null, saving = true) }
                    vm.viewModelScope.launch {
                        LabelSaveAction(vm, current)
                    }
                }
            }
            Unit
        }
        18 -> {
            val vm = receiver as PromptEditorViewModel
            val current = vm._state
            val s = current.value
            val label = s.label.trim()
            val start = s.start.toIntOrNull()
            val end = s.end.toIntOrNull()
            val divisions = s.scale.toFloatOrNull()
            // The first failing check wins: empty label, any unparsable number, start not below
            // end, non-positive divisions, span not a multiple of divisions, then the optional
            // minimum. For example, start 0, end 10 and scale "2.5" pass the span check, while
            // scale "3" fails it with arguments 10 and the formatted divisions.
            val error = when {
                label.isEmpty() -> ResText(2131689662)
                start == null || end == null || divisions == null -> ResText(2131689819)
                start >= end -> ResText(2131689817)
                divisions <= 0f -> ResText(2131689821)
                !isIntegerMultiple((end - start).toFloat(), divisions) ->
                    ResText(listOf(end - start, formatTrimmed(divisions)), 2131689820)
                else -> {
                    // A blank minimum field is allowed and means no minimum. A non-blank one must
                    // parse, lie within start..end inclusive, and sit on a divisions step counted
                    // from start.
                    val minT = s.raw.trim()
                    if (minT.isEmpty()) {
                        null
                    } else {
                        val minValue = minT.toFloatOrNull()
                        when {
                            minValue == null -> ResText(2131689813)
                            minValue < start || minValue > end ->
                                ResText(listOf(start, end), 2131689815)
                            !isIntegerMultiple(minValue - start, divisions) ->
                                ResText(listOf(formatTrimmed(divisions), start), 2131689814)
                            else -> null
                        }
                    }
                }
            }
            // When error is null, every earlier branch has parsed start, end and divisions, so the
            // non-null assertions below hold.
            if (error != null) {
                vm._state.update { it.copy(error = error) }
            } else {
                // Re-reads the same raw text as minT, so min is null for a blank field and the
                // parsed float otherwise.
                val min =
                    s.raw
                        .trim()
                        .takeIf { it.isNotEmpty() }
                        ?.toFloatOrNull()
                val scale =
                    ChartScale(
                        id = s.id,
                        label = label,
                        start = start!!,
                        end = end!!,
                        increment = divisions!!,
                        startLabel = s.startLabel,
                        endLabel = s.endLabel,
                        builtIn = false,
                        sortOrder = s.sortOrder,
                        abbreviation = s.abbreviation,
                        minValue = min,
                    )
                val original = vm.editing
                // Only an existing scale whose abbreviation changed takes the coroutine path
                // through PromptSaveAction; new scales and unchanged abbreviations save directly
                // with abbrCollides set to false.
                if (original != null && original.abbreviation != s.abbreviation) {
                    vm.viewModelScope.launch {
                        PromptSaveAction(vm, scale)
                    }
                } else {
                    vm.save(scale, abbrCollides = false)
                }
            }
            Unit
        }
        19 -> {
            val vm = receiver as PromptEditorViewModel
            // Drops the pending save and clears its status together, so the UI no longer shows a
            // save awaiting confirmation.
            vm.pendingSave = null
            vm._state.update { it.copy(saveStatus = null) }
        }
        20 -> {
            val vm = receiver as TimeWindowViewModel
            val current = vm._state
            // The snapshot is taken before the dialog flag is cleared, so TimeWindowLoadAction
            // receives the state as it was when confirmed.
            val value = current.value
            vm._state.update { it.copy(showConfirmDialog = false) }
            vm.launchAction(TimeWindowLoadAction(vm, value))
        }
        21 -> {
            val vm = receiver as TimeWindowViewModel
            vm._state.update { it.copy(showConfirmDialog = false) }
        }
        22 -> {
            val vm = receiver as TimeWindowViewModel
            val current = vm._state
            val s = current.value
            val validated = s.validated
            val start = s.start
            val end = s.end
            // Before validation, a valid start and end pair launches the validate action. Once
            // validated, clearing both times requires a label and then asks for confirmation
            // instead of saving. Otherwise the pair is rechecked and saved.
            if (!validated) {
                val error = TimeWindowViewModel.validate(start, end)
                if (error != null) {
                    vm._state.update { it.copy(error = error) }
                } else {
                    vm.launchAction(TimeWindowValidateAction(vm, s))
                }
            } else if (start.isEmpty() && end.isEmpty()) {
                if (s.label.isEmpty()) {
                    vm._state.update { it.copy(error = ResText(2131689570)) }
                } else {
                    vm._state.update { it.copy(showConfirmDialog = true, error = null) }
                }
            } else {
                val error = TimeWindowViewModel.validate(start, end)
                if (error != null) {
                    vm._state.update { it.copy(error = error) }
                } else {
                    vm.launchAction(TimeWindowSaveAction(vm, s))
                }
            }
        }
        23 -> {
            val vm = receiver as SlotWindowViewModel
            val s = vm._state.value
            // An id of 0 launches nothing, and the call still returns Unit.
            if (s.id != 0L) {
                vm.viewModelScope.launch {
                    SlotWindowAction(vm, s)
                }
            }
            Unit
        }
        24 -> {
            val vm = receiver as SlotWindowViewModel
            val current = vm._state
            val s = current.value
            val label = s.label.trim()
            // LocalTime.of throws DateTimeException when an hour or minute in state is out of
            // range. The end must be strictly later, so 09:00 to 09:00 is rejected.
            val start = LocalTime.of(s.startHour, s.startMinute)
            val end = LocalTime.of(s.endHour, s.endMinute)
            val error = when {
                label.isEmpty() -> ResText(2131689950)
                !start.isBefore(end) -> ResText(2131689952)
                else -> null
            }
            if (error != null) {
                vm._state.update { it.copy(error = error) }
            } else {
                vm._state.update { it.copy(saving = true) }
                vm.viewModelScope.launch {
                    // The trimmed label and the built times are passed to the job along with the
                    // state snapshot.
                    SlotWindowSaveAction(vm, s, label, start, end)
                }
            }
            Unit
        }
        25 -> {
            // Schedules a test prompt alarm 15 seconds from now.
            val ctx = (receiver as SettingsViewModel).promptScheduler.context
            // If the AlarmManager service is unavailable, nothing is scheduled.
            val alarmManager = SystemServices.get(ctx, AlarmManager::class.java)
            if (alarmManager != null) {
                val triggerAt = System.currentTimeMillis() + 15_000L
                val label = ctx.withAppLocale().getString(2131689795)
                val slot = PromptSlot.MANUAL
                val windowId = -999L
                val fire = java.time.LocalTime.NOON.plusMinutes(1)
                val baseDate = java.time.LocalDate.now()
                val intent =
                    Intent(ctx, PromptAlarmReceiver::class.java).apply {
                        action = "com.torrolin.elratro.action.FIRE_PROMPT"
                        putExtra("com.torrolin.elratro.extra.SLOT", slot.name)
                        putExtra("com.torrolin.elratro.extra.WINDOW_ID", windowId)
                        putExtra("com.torrolin.elratro.extra.LABEL", label)
                    }
                // The request code comes from today's day of year and windowId. For example, day
                // 40 gives 40 × 100000 − 999 = 3999001. FLAG_UPDATE_CURRENT replaces the extras of
                // an existing intent with that code.
                val requestCode = baseDate.dayOfYear * 100_000 + windowId.toInt()
                val pending =
                    PendingIntent.getBroadcast(
                        ctx,
                        requestCode,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                // On API S and above, when exact alarms are not permitted, the inexact
                // idle-allowed alarm is used; otherwise an exact one is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    !alarmManager.canScheduleExactAlarms()
                ) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending)
                } else {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending)
                }
            }
            Unit
        }
        26 -> (receiver as SettingsViewModel).lockManager.lock()
        27 -> {
            val vm = receiver as TagsViewModel
            val current = vm._state
            val s = current.value
            val name = s.tagName.trim()
            // The name is trimmed, so a name of only spaces is rejected with the empty-name error.
            // The trimmed name, not the raw field, goes to SaveEntryJob.
            if (name.isEmpty()) {
                vm._state.update { it.copy(error = ResText(2131689662)) }
            } else {
                vm._state.update { it.copy(saving = true) }
                vm.viewModelScope.launch {
                    SaveEntryJob(s, vm, name)
                }
            }
            Unit
        }
        else -> (receiver as ScopedViewModel).cancelAll()
    }
}
