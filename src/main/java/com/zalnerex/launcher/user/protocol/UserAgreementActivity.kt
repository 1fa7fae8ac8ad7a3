/*
 * Shows the agreement screens inside a navigation host fragment and makes the toolbar the action
 * bar driven by that host's NavController. The title follows the current destination, and the
 * toolbar icon is a grey back arrow. Tapping the icon or pressing up pops the navigation back
 * stack first. When nothing is left to pop, it falls back to leaving the activity.
 */
package com.zalnerex.launcher.user.protocol

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.data.util.ext.setupActionBar
import com.zalnerex.launcher.user.R
import com.zalnerex.launcher.user.databinding.UserAgreementActBinding

class UserAgreementActivity : AbsActivity() {

    /**
     * This stays null if the nav host fragment is not found. In that case the toolbar click does
     * nothing and onSupportNavigateUp defers to the superclass.
     */
    private var myNavController: NavController? = null

    override fun statusBarColor(): Int { return R.color.white }

    override fun init(savedInstanceState: Bundle?) {
        val binding = DataBindingUtil.setContentView<UserAgreementActBinding>(this, R.layout.user_agreement_act)

        setupActionBar(binding.toolbar) {
            setDisplayHomeAsUpEnabled(true)
        }

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment?
        navHostFragment?.navController?.let {
            myNavController = it
            // Setup the ActionBar with navController
            val appBarConfiguration = AppBarConfiguration.Builder(it.graph).setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }.build()
            setupActionBarWithNavController(it, appBarConfiguration) // 设置标题栏
            // This listener is added after setupActionBarWithNavController registers its own
            // destination listener, so it runs later on each change and puts the grey back icon
            // back over whatever icon that setup applied.
            it.addOnDestinationChangedListener { _, _, _ ->
                binding.toolbar.setNavigationIcon(R.drawable.nav_back_grey_selector)
            }
            binding.toolbar.setNavigationOnClickListener {
                // navigateUp returns false at the graph's start destination. Because the fallback
                // listener also returns false, the activity then handles it as a plain back press.
                if (myNavController?.navigateUp() != true) { // 已经退不动啦
                    onBackPressed()
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean { return myNavController?.navigateUp() ?: super.onSupportNavigateUp() }
}
