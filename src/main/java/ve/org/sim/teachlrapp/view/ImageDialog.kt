/*
 * Modal dialog that shows one image, fetched from imageUrl by Glide, with no title bar; the user
 * can cancel it.
 */
package ve.org.sim.teachlrapp.view

import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.academiaccu.R
import ve.org.sim.teachlrapp.GlideApp

class ImageDialog(context: Context, private val imageUrl: String) : AlertDialog(context) {

    /**
     * The no-title feature must be requested before setContentView runs in onCreate, or the window
     * rejects it.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image)
        val image = findViewById<ImageView?>(R.id.dialogImage)
        // If the layout lacks dialogImage, nothing is loaded and the dialog stays empty.
        if (image != null) {
            GlideApp.with(context)
                .load(imageUrl)
                .into(image)

        }
        setCancelable(true)
    }
}
