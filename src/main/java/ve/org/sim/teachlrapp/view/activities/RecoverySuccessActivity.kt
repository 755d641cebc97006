/*
 * Confirms that a password-recovery email was sent, showing a partly masked address in the
 * organization's colours and a login button. Callers go through start, which packs the address and
 * four colour ints into intent extras. onCreate reads them back under the same keys and applies
 * them to the inflated layout. A click on the button opens the login screen and closes every
 * activity in the task.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.databinding.ActivityRecoverySuccessBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.scenes.auth.LoginActivity
import ve.org.sim.teachlrapp.view.widgets.tintView

class RecoverySuccessActivity() : AppCompatActivity() {

    private val disposables = CompositeDisposable()
    private lateinit var binding: ActivityRecoverySuccessBinding
    private val languageVars by inject<LanguageVars>()

    companion object {

        // The extra keys written here must match the ones onCreate reads; a key that does not
        // match silently falls back to its default there.
        fun start(
            context: Context,
            emailSentTo: String,
            organizationColor: Int,
            organizationColorBg: Int,
            organizationFontColor: Int,
            organizationFontColorLight: Int
        ) {
            val intent = Intent(context, RecoverySuccessActivity::class.java).apply {
                putExtra("email", emailSentTo)
                putExtra("color", organizationColor)
                putExtra("color_bg", organizationColorBg)
                putExtra("font_color", organizationFontColor)
                putExtra("color_font_hf", organizationFontColorLight)
            }
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecoverySuccessBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        // Any colour extra that is missing comes back as Color.RED, and a missing email becomes an
        // empty string, so the screen still renders.
        val colorInt = intent.getIntExtra("color", Color.RED)
        val email = intent.getStringExtra("email").orEmpty()
        val colorBg = intent.getIntExtra("color_bg", Color.RED)
        val fontColor = intent.getIntExtra("font_color", Color.RED)
        val colorLightFont = intent.getIntExtra("color_font_hf", Color.RED)

        binding.container.setBackgroundColor(colorBg)
        binding.appCompatTextView4.setTextColor(fontColor)
        binding.subHeadline.setTextColor(colorLightFont)

        binding.primaryActionButton.tintView(colorInt)
        binding.primaryActionButton.text = languageVars.translate("login")

        // Hide the address from its fourth character up to and including the '@'
        val beginIndex = 3
        val atIndex = email.indexOf('@')
        // With no '@', indexOf gives -1, which fails this test, so the address is shown unchanged.
        val newEmail = if (atIndex >= beginIndex - 1) {
            email.replaceRange(beginIndex..atIndex, "*******").toString()
        } else {
            email
        }
        binding.subHeadline.text =
            "Hemos enviado un email a $newEmail un código para restablecer tu contraseña."

        // finishAffinity clears the recovery screens below this one, so Back from the login screen
        // does not return to them.
        binding.primaryActionButton.clicks().subscribe {
            LoginActivity.start(this, null)
            finishAffinity()
        }.addTo(disposables)
    }
}
