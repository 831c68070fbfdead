/*
 * Extension and top-level helpers used across screens: lifecycle-bound flow collection, soft
 * keyboard control, RecyclerView scroll checks and smooth scrolling, a confirmation dialog, saving
 * image bytes to the shared pictures collection, and schedule mapping. Schedule data moves one
 * way, from a ScheduleResponse through toScheduleItem to a ScheduleEntity, then through
 * toProgramModel to a ProgramInfo. isTrue and isNotEmpty turn loose server strings into the
 * entity's flags and chat code. The functions read shared state from UserSession, KongApp.prefs
 * and KongApp.mConfig, and the two dialog entry points both go through showConfirmAlert.
 */
@file:JvmName("CommonUtilsKt")

package app.util

import android.app.Activity
import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.ChatListItem
import app.deeplink.ProgramInfo
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.LogTag
import app.schedule.ScheduleManager
import app.schedule.UserSession
import app.tv.entity.ScheduleEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.remote.response.RelationImage
import kr.co.branetor.kong.data.remote.response.ScheduleResponse
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Flow Collect 간편 사용 함수
 */
fun <T> Flow<T>.collectOnStarted(lifecycleOwner: LifecycleOwner, targetCollector: FlowCollector<T>) {
    // Each call launches one more coroutine in the owner's lifecycleScope, so calling this twice
    // for the same flow adds a second collector; the scope ends both when the owner is destroyed.
    lifecycleOwner.lifecycleScope.launch {
        // repeatOnLifecycle()은 STARTED 미만 상태로 내려가면 flow collection을 취소하고
        // 다시 STARTED 상태가 되면 자동으로 collection을 시작
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect(targetCollector)
        }
    }
}

/**
 * 키보드 숨기기
 */
fun EditText.hideKeyboard() {
    // Focus is cleared before hiding, so the field does not keep its focused state once the
    // keyboard is gone.
    this.clearFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * 주어진 액티비티를 기본 액티비티로 가진 태스크가 있는지 확인합니다.
 */
fun Context.hasActivityTask(activityClass: Class<*>): Boolean {
    // appTasks covers only this app's own tasks, and the check compares class names, so only a
    // task whose root is exactly this class matches.
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (task in am.appTasks) {
        val activityInfo = task.taskInfo.baseActivity ?: continue
        if (activityInfo.className == activityClass.name) {
            return true
        }
    }
    return false
}

/**
 * 본인(등록자가 본인)이 등록한 채팅인지 판단하는 함수입니다. 로그아웃 상태인 경우 우선 항상 false이며, 채팅 아이템이 메시지 채팅인 경우
 * 사용자 아이디 또는 시퀀스가 같은 지 여부로 판단합니다.
 */
fun ChatListItem.isMyUser(): Boolean {
    // The return inside run leaves the function. A logged-out user or any item that is not a
    // MessageItem gives false. For example, with an empty userSeq and userId "abc", the result is
    // true only when getUserName() is also "abc"; with a non-empty userSeq, only the sequences are
    // compared.
    run {
        return !UserSession.isLoggedOut() && this@isMyUser is ChatListItem.MessageItem &&
                (if (this@isMyUser.message.userSeq.isEmpty()) this@isMyUser.message.userId == UserSession.getUserName()
                else this@isMyUser.message.userSeq == UserSession.getUserSeq())
    }
}

/**
 * Both null and "" give false.
 */
fun isNotEmpty(value: CharSequence?): Boolean {
    return !value.isNullOrEmpty()
}


/**
 * Null is false; any other value goes through isTruthyString.
 */
fun isTrue(value: String?): Boolean {
    if (value == null) {
        return false
    }
    return value.isTruthyString()
}

/**
 * This is also true when the content is too short to scroll at all, so an unscrollable list counts
 * as being at both the bottom and the top.
 */
val RecyclerView.isAtBottom: Boolean
    get() = !canScrollVertically(1)

val RecyclerView.isAtTop: Boolean
    get() = !canScrollVertically(-1)

/**
 * This queries the shared InputMethodManager and never looks at this field, so it reports on
 * whichever view the input method is currently serving.
 */
val EditText.isAcceptingText2: Boolean
    get() {
        val inputMethodManager: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return inputMethodManager.isAcceptingText
    }

/**
 * The match is case-insensitive, so "Y", "TRUE" and "t" give true, while "yes", "1" and "" give
 * false.
 */
fun String.isTruthyString(): Boolean {
    return this.equals("y", ignoreCase = true)
            || this.equals("true", ignoreCase = true)
            || this.equals("t", ignoreCase = true)
}

fun Context.saveImageToGallery(
    fileName: String,
    mimeType: String,
    decodeBytes: ByteArray
): String? {
    val resolver = contentResolver

    // On API 29 and later the image goes through a MediaStore row and the function returns the
    // content URI string. On older versions it writes a file and returns its absolute path, so
    // callers receive different kinds of string.
    if (Build.VERSION.SDK_INT >= 29) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // IS_PENDING = 1 keeps the new item hidden from other apps while the bytes are still
            // being written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (uri != null) {
            try {
                val descriptor = resolver.openFileDescriptor(uri, "w", null)
                if (descriptor != null) {
                    descriptor.use {
                        FileOutputStream(descriptor.fileDescriptor).use { oStream ->
                            oStream.write(decodeBytes)
                            oStream.flush()
                        }
                    }

                    resolver.update(uri, contentValues, null, null)

                    AppLog.info(LogTag.WEB, "이미지 저장 성공: $fileName")
                } else {
                    AppLog.error(LogTag.WEB, "FileDescriptor 열기 실패")
                    return null
                }
            } catch (exception: FileNotFoundException) {
                AppLog.warn(LogTag.WEB, "이미지를 저장할 수 없습니다.", exception)
                // If the write fails, the half-created row is deleted so no empty entry is left in
                // the gallery.
                resolver.delete(uri, null, null)
                return null
            } catch (exception: IOException) {
                AppLog.warn(LogTag.WEB, "이미지를 저장할 수 없습니다.", exception)
                resolver.delete(uri, null, null)
                return null
            }

            // The values are cleared so that the final update changes only IS_PENDING, which makes
            // the finished image visible.
            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, contentValues, null, null)
            return uri.toString()
        } else {
            AppLog.error(LogTag.WEB, "이미지 URI 생성 실패")
            return null
        }
    } else {
        val imagesDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        val image = File(imagesDir, fileName)
        try {
            // FileOutputStream truncates any existing file with the same name in Pictures, so a
            // repeated name overwrites the earlier image.
            FileOutputStream(image).use { os ->
                os.write(decodeBytes)
                os.flush()
                AppLog.info(LogTag.WEB, "이미지를 저장했습니다. 경로 = ${image.absolutePath}")
            }

            val values = ContentValues().apply {
                // The DATA column records the absolute path of the file just written, so the media
                // index points at it.
                put(MediaStore.Images.ImageColumns.DATA, image.absolutePath)
                put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType)
                put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName)
            }
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            return image.absolutePath
        } catch (exception: IOException) {
            AppLog.exception(LogTag.WEB, "이미지 저장 중 오류 발생", exception)
        }
        return null
    }
}

/**
 * TextView 에 컬러 리소스로 글자색을 설정하는 함수입니다.
 */
fun TextView.setTextColorRes(@ColorRes id: Int) {
    // The color is resolved against this view's context, so theme-dependent color resources follow
    // that context.
    setTextColor(ContextCompat.getColor(this.context, id))
}

/**
 * 키보드 보이기
 */
fun EditText.showKeyboard() {
    // The keyboard is requested only if the field actually took focus; SHOW_IMPLICIT asks for it
    // without forcing it.
    if (this.requestFocus()) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * 확인 알림창을 띄웁니다. 확인을 누르면 확인 여부를 저장하고 onConfirm 을 호출하며, 취소를 누르면 알림창을 닫습니다.
 */
fun Activity.showConfirmDialog(onConfirm: () -> Unit) {
    // No dialog is built for an activity that is already finishing.
    if (isFinishing) return
    showConfirmAlert(this, onConfirm)
}

private fun showConfirmAlert(context: Context, onConfirm: () -> Unit) {
    val builder = AlertDialog.Builder(context)
    builder.setMessage(context.getString(R.string.dialog_title_is_changed_policy))
    // The positive button stores the play-in-LTE flag before calling onConfirm, so the callback
    // already sees the saved setting.
    builder.setPositiveButton(R.string.ok) { dialog: DialogInterface, _ ->
        KongApp.prefs.setPlayInLteMode(true)
        onConfirm()
        dialog.dismiss()
    }
    builder.setNegativeButton(R.string.cancel) { dialog: DialogInterface, _ ->
        dialog.dismiss()
    }
    // Because the dialog is not cancelable, back or an outside touch does not close it; only the
    // two buttons do.
    builder.setCancelable(false)
    builder.show()
}

/**
 * 확인 알림창을 띄웁니다. 확인을 누르면 확인 여부를 저장하고 onConfirm 을 호출하며, 취소를 누르면 알림창을 닫습니다.
 */
fun Fragment.showConfirmDialogInFragment(onConfirm: () -> Unit) {
    // A detached fragment has no activity, and then nothing is shown.
    activity?.let { activity ->
        if (!activity.isFinishing) {
            showConfirmAlert(activity, onConfirm)
        }
    }
}

fun RecyclerView.scrollToPositionSmooth(position: Int){
    val linearScroller = object : LinearSmoothScroller(context) {
        private val MILLISECONDS_PER_INCH = 100f

        override fun getVerticalSnapPreference(): Int {
            // SNAP_TO_START lines the target item's top up with the list's top instead of
            // scrolling it only just into view.
            return SNAP_TO_START
        }
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The result is milliseconds per pixel. For example, with densityDpi 480 it is 100 /
            // 480 ≈ 0.208 ms, so a 1000 px scroll takes about 208 ms.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
    }

    linearScroller.targetPosition = position
    // Without a layout manager, the call does nothing.
    layoutManager?.startSmoothScroll(linearScroller)
}

/**
 * durationMs is the gap in milliseconds: 10:00 to 11:30 gives 5,400,000. staffCode receives the
 * entity's noticePostHeader.
 */
fun ScheduleEntity.toProgramModel(): ProgramInfo {
    // ProgramInfo is a Java class, so the arguments go in its constructor order.
    return ProgramInfo(
        /* channelCode = */ this.channelCode,
        /* channelLabel = */ this.channelLabel,
        /* programCode = */ this.programCode,
        /* parentCode = */ this.parentCode,
        /* roomCode = */ this.roomCode,
        /* chatCode = */ this.chatCode,
        /* episodeId = */ this.episodeId,
        /* programTitle = */ this.programTitle,
        /* programDesc = */ this.programDesc,
        /* programImages = */ this.programImages,
        /* people = */ this.people,
        /* startTime = */ this.startTime,
        /* endTime = */ this.endTime,
        /* durationMs = */ this.endTime.time - this.startTime.time,
        /* isBoraEnable = */ this.isBora,
        /* onAirDayCode = */ this.onAirDayCode,
        /* programmingDate = */ this.programmingDate,
        /* plannedDay = */ this.plannedDay,
        /* homeUrl = */ this.homeUrl,
        /* shareUrl = */ this.shareUrl,
        /* isDetail = */ this.isDetail,
        /* isSelectSong = */ this.isSelectSong,
        /* snsFacebook = */ this.snsFacebook,
        /* snsInstagram = */ this.snsInstagram,
        /* snsTwitter = */ this.snsTwitter,
        /* staffCode = */ this.noticePostHeader,
        /* rerunCode = */ this.rerunCode,
        /* isBlockOverseas = */ this.isBlockOverseas
    )
}

fun dpToPx(dp: Float, context: Context): Float {
    // For example, 16 dp at density 2.75 gives 44 px.
    return dp * context.resources.displayMetrics.density
}

fun ScheduleResponse.toScheduleItem(): ScheduleEntity {
    // Code "27" is stored and labelled as "26". The uid and the chatCode fallback below still use
    // the original value.
    val channelCode = if (this.channelCodeInfo.value == "27") "26"
    else this.channelCodeInfo.value

    // Only the first episode id is used; a null or empty list gives "".
    val episodeId = this.episodeId?.getOrNull(0) ?: ""
    // For example, channel "21", program "P1", episode "E5", start "0600" and end "0700" give
    // "21_P1_E5_0600_0700". A null programCode or time is joined as the text "null".
    val uid = this.channelCodeInfo.value + "_" + this.programCode + "_" + episodeId +
                    "_" + this.startTime + "_" + this.endTime
    // chatCode uses the room code if it is non-empty, then the program code, then the per-channel
    // default from KongApp.mConfig, then "<channel>_etc". Any unlisted value, including the
    // original "27", gets "21_etc".
    return ScheduleEntity(
        /* id = */ uid,
        /* channelCode = */ channelCode,
        /* channelLabel = */ ScheduleManager.getChannelName(channelCode),
        /* programCode = */ this.programCode ?: "",
        /* parentCode = */ this.parentCode ?: "",
        /* roomCode = */ this.roomCode ?: "",
        /* episodeId = */ episodeId,
        /* chatCode = */ if (isNotEmpty(this.roomCode))
            this.roomCode
        else if (isNotEmpty(this.programCode))
            this.programCode
        else
            when (this.channelCodeInfo.value) {
                "21" -> KongApp.mConfig.roomCodeDefault?.radio1 ?: "21_etc"
                "22" -> KongApp.mConfig.roomCodeDefault?.radio2 ?: "22_etc"
                "23" -> KongApp.mConfig.roomCodeDefault?.radio3 ?: "23_etc"
                "24" -> KongApp.mConfig.roomCodeDefault?.fm1 ?: "24_etc"
                "25" -> KongApp.mConfig.roomCodeDefault?.fm2 ?: "25_etc"
                "26" -> KongApp.mConfig.roomCodeDefault?.han ?: "26_etc"
                "I92" -> KongApp.mConfig.roomCodeDefault?.world ?: "I92_etc"
                "wink11" -> KongApp.mConfig.roomCodeDefault?.wink11 ?: "wink11_etc"
                else -> "21_etc"
            },
        /* programTitle = */ this.programTitle,
        /* programDesc = */ this.programDesc ?: "",
        /* programImages = */ this.relationImage ?: listOf<RelationImage>(),
        /* programmingDate = */ this.programmingDate ?: "",
        /* plannedDay = */ this.serviceDate ?: "",
        /* startTime = */ AppUtils.parseScheduleCalendar(this.programmingDate, this.startTime).time,
        /* endTime = */ AppUtils.parseScheduleCalendar(this.programmingDate, this.endTime).time,
        /* people = */ this.peopleMapping ?: "",
        /* onAirDayCode = */ this.onAirDayCode ?: "",
        /* isBora = */ isTrue(this.radioOpenStudioYN),
        /* isSelectSong = */ isTrue(this.isSelectSong),
        /* homeUrl = */ this.homeUrl ?: "",
        /* shareUrl = */ this.targetUrl ?: "",
        /* isDetail = */ isTrue(this.isDetail),
        /* noticePostHeader = */ this.noticePostHeader ?: "",
        /* rerunCode = */ this.rerunClassificationCode ?: "",
        /* isBlockOverseas = */ isTrue(this.blockOverseas),
        /* snsFacebook = */ this.officialSnsFac ?: "",
        /* snsInstagram = */ this.officialSnsIns ?: "",
        /* snsTwitter = */ this.officialSnsTwi ?: ""
    )
}
