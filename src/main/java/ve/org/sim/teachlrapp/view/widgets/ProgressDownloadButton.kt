/*
 * A FrameLayout button that shows download progress and moves between idle, downloading and
 * success states, with a different icon for each. Callers drive the state with showDownloading,
 * showSuccess and reset. A click goes to one of three callbacks, chosen by the current state. The
 * progress bar and icon live in the binding, which init inflates and attaches to this view.
 */
package ve.org.sim.teachlrapp.view.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes

import com.academiaccu.R

import ve.org.sim.teachlrapp.databinding.ProgressDownloadButtonBinding
import ve.org.sim.teachlrapp.extensions.withAlpha

class ProgressDownloadButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: ProgressDownloadButtonBinding
    private var status = DownloadStatus.IDLE

    var progress: Int = 0
        get() = field
        set(value) {
            // Animated progress needs API 24 (N); on older versions the bar jumps straight to the
            // value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.progressBar.setProgress(value, true)
            }else {
                binding.progressBar.progress = value
            }
            field = value
        }
    var tint : Int = 0
        get() = field
        set(value) {
            val list = ColorStateList.valueOf(value)
            // The ripple is always translucent black, whatever tint is chosen.
            val rippleList = ColorStateList.valueOf(withAlpha(Color.BLACK, 0.12f))
            binding.downloadButton.iconTint = list
            binding.downloadButton.rippleColor = rippleList
            field = value
        }
    var onStartDownloadPressed: (() -> Unit)? = null
    var onDeleteFilePressed: (() -> Unit)? = null
    var onCancelDownloadPressed: (() -> Unit)? = null

    private enum class DownloadStatus(@DrawableRes val iconRes: Int) {
        IDLE(R.drawable.ic_download),
        DOWNLOADING(R.drawable.ic_stop),
        SUCCESS(R.drawable.ic_checkmark)
    }

    private fun setStatus(value: DownloadStatus) {
        binding.downloadButton.setIconResource(value.iconRes)
        status = value
    }

    /**
     * While downloading, a click cancels; after success it deletes; otherwise it starts. Cancel
     * and delete also clear the progress, but the status itself is not changed here.
     */
    private fun handleClick(button: ProgressDownloadButton, view: View) {
        when (button.status) {
            DownloadStatus.DOWNLOADING -> {
                button.onCancelDownloadPressed?.invoke()
                button.progress = 0
            }
            DownloadStatus.SUCCESS -> {
                button.onDeleteFilePressed?.invoke()
                button.progress = 0
            }
            else -> {
                button.onStartDownloadPressed?.invoke()
            }
        }
    }

    fun showDownloading(progress: Int) {
        setStatus(DownloadStatus.DOWNLOADING)
        this.progress = progress
        // Reaching 100 switches straight to success, which clears the bar back to 0.
        if(progress == 100) showSuccess()
    }

    fun showSuccess() {
        setStatus(DownloadStatus.SUCCESS)
        this.progress = 0
    }

    fun reset() {
        setStatus(DownloadStatus.IDLE)
        this.progress = 0
    }

    init {
        binding = ProgressDownloadButtonBinding.inflate(LayoutInflater.from(context), this, true)
        binding.downloadButton.setOnClickListener { this.handleClick(this, it) }
    }
}
