/*
 * Shows a screen for choosing the app language from five fixed options and returns the choice to
 * the activity that started it. The locale goes back as an activity result under the "language"
 * key, and only when it differs from the one in settings. Otherwise the screen cancels. The list
 * and toolbar are restyled with an organization's background and font colors when BaseActivity
 * delivers one. Window flags are set before super.onCreate, and the binding, toolbar and labels
 * are used only after it.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.academiaccu.R
import com.jakewharton.rxbinding3.view.clicks
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.application.AppLocale
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityLanguageBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.viewmodel.AppViewModel

class LanguageActivity : BaseActivity<AppViewModel, ActivityLanguageBinding>(
) {
    companion object {
        /**
         * Builds the launch intent from the fragment's context and puts the given color under the
         * "color" key.
         */
        fun createIntent(fragment: Fragment, color: Int): Intent {
            return Intent(fragment.context, LanguageActivity::class.java).also {
                it.putExtra("color", color)
            }
        }
    }

    /**
     * The view model is resolved lazily by Koin and handed to BaseActivity through
     * createViewModel.
     */
    private val appViewModel: AppViewModel by viewModel()

    private val languageVars: LanguageVars by inject()
    private val settings: AppSettings by inject()

    override fun inflateBinding(inflater: LayoutInflater) =
        ActivityLanguageBinding.inflate(inflater)

    override fun createViewModel(): AppViewModel {
        return appViewModel
    }

    override fun onOrganizationSelected(organization: Organization) {
        // Color.parseColor accepts strings like "#1A2B3C" and throws IllegalArgumentException for
        // anything it cannot parse, so a malformed organization color fails here.
        val color = Color.parseColor(organization.hexColor)
        val fontColor = Color.parseColor(organization.fontColor)
        binding.contentLayout.setBackgroundColor(color)
        binding.languageFrench.setTextColor(fontColor)
        binding.languageEnglish.setTextColor(fontColor)
        binding.languageSpanish.setTextColor(fontColor)
        binding.languageHebrew.setTextColor(fontColor)
        binding.languagePortuguese.setTextColor(fontColor)

        // The toolbar icon, title and navigation bar use the organization's main color, while the
        // language rows use its font color.
        supportActionBar?.setActionBarIcon(R.drawable.ic_arrow_left, organization.getHexColorInt())
        binding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())

        if (VersionHelper.isLollipopOrHigher()) {
            window.navigationBarColor = organization.getHexColorInt()
        }

        // mutate() gives this screen its own drawable state, so tinting it does not recolor other
        // users of the same resource.
        val drawableLanguage: Drawable? =
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_right)?.mutate()
        drawableLanguage?.let {
            var drawable = DrawableCompat.wrap(it)
            // Tint through DrawableCompat where supported, otherwise fall back to a color filter.
            if (!VersionHelper.isLollipopOrHigher()) {
                drawable.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP)
            } else {
                DrawableCompat.setTint(drawable, fontColor)
            }
        }

        // One drawable instance is set as the end drawable of all five rows, so it sits on the
        // right in left-to-right layouts and on the left in right-to-left ones.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(binding.languageEnglish,
            null,
            null,
            drawableLanguage,
            null)
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(binding.languageSpanish,
            null,
            null,
            drawableLanguage,
            null)
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(binding.languageFrench,
            null,
            null,
            drawableLanguage,
            null)
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(binding.languageHebrew,
            null,
            null,
            drawableLanguage,
            null)
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(binding.languagePortuguese,
            null,
            null,
            drawableLanguage,
            null)
    }

    /**
     * Sets or clears the given bits in the window flags. For example, flags 0b0100 with bits
     * 0b0001 become 0b0101 when on is true, and stay 0b0100 when it is false. The attributes are
     * assigned back so the window applies the change.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The translucent status bar and the layout flags let the content draw under the status
        // bar.
        setWindowFlag(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            true
        )
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.BLACK
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.toolbar)

        // The title uses the current app language.
        supportActionBar?.setTitle(languageVars.translate("language"))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Each label is translated into its own language, so users can recognize their language
        // whatever locale is active.
        binding.languageEnglish.text = languageVars.translateTo("english", AppLocale.ENGLISH)
        binding.languageSpanish.text = languageVars.translateTo("spanish", AppLocale.SPANISH)
        binding.languageFrench.text = languageVars.translateTo("french", AppLocale.FRENCH)
        binding.languageHebrew.text = languageVars.translateTo("hebrew", AppLocale.HEBREW)
        binding.languagePortuguese.text = languageVars.translateTo("portuguese", AppLocale.PORTUGUESE)
    }

    override fun initViews() {
        // Every click subscription is added to disposables so they can all be disposed together.
        binding.languageEnglish.clicks().subscribe {
            finishWithLocale(AppLocale.ENGLISH)
        }.addTo(disposables)
        binding.languageSpanish.clicks().subscribe {
            finishWithLocale(AppLocale.SPANISH)
        }.addTo(disposables)
        binding.languageFrench.clicks().subscribe {
            finishWithLocale(AppLocale.FRENCH)
        }.addTo(disposables)
        binding.languageHebrew.clicks().subscribe {
            finishWithLocale(AppLocale.HEBREW)
        }.addTo(disposables)
        binding.languagePortuguese.clicks().subscribe {
            finishWithLocale(AppLocale.PORTUGUESE)
        }.addTo(disposables)
    }

    private fun finishWithLocale(newLocale: AppLocale) {
        // If settings.locale is SPANISH, tapping Spanish cancels. Tapping English returns
        // RESULT_OK with ENGLISH under "language", so the caller only reacts to a real change.
        if (settings.locale != newLocale) {
            Intent().apply {
                putExtra("language", newLocale)
            }.also {
                setResult(RESULT_OK, it)
            }
        } else {
            setResult(RESULT_CANCELED)
        }

        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts as a cancel, and other menu items go to the default
        // handling.
        return if (item.itemId == android.R.id.home) {
            setResult(RESULT_CANCELED)
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
