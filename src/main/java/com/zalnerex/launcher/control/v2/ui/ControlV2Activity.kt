/*
 * Sets up the class control panel. It reads the class id and name, stores them on
 * StudentInfoCacheUtils, and builds a toolbar that shows the class name as its title and goes back
 * on the navigation icon. It hosts PackageListControlFragment for that class in
 * control_v2_container.
 */
package com.zalnerex.launcher.control.v2.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.databinding.ActivityControlV2Binding
import com.zalnerex.launcher.control.v2.ui.fragment.PackageListControlFragment
import com.zalnerex.launcher.control.v2.utils.StudentInfoCacheUtils
import com.zalnerex.launcher.control.v2.viewmodel.SearchStudentModel
import com.zalnerex.launcher.data.util.ext.setupActionBar

/**
 * The class control panel (route /control/v2/main) of the class in extras class_id and
 * class_name, with a search of its students.
 */
class ControlV2Activity : AbsActivity() {

    override fun init(savedInstanceState: Bundle?) {
        val binding = DataBindingUtil.setContentView<ActivityControlV2Binding>(this, R.layout.activity_control_v2)
        // The extra keys are the fragment's own constants; a missing id reads as 0 and a missing
        // name as empty.
        val classId = intent.getLongExtra(PackageListControlFragment.CLASS_ID, 0)
        val className = intent.getStringExtra(PackageListControlFragment.CLASS_NAME).orEmpty()
        StudentInfoCacheUtils.getInstance().apply {
            this.classId = classId
            this.className = className
        }
        setupActionBar(binding.toolbar) { setDisplayShowTitleEnabled(false) }
        binding.toolbar.setNavigationIcon(R.drawable.nav_back_grey_selector)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.tvTitle.text = className
        binding.tvSearch.onClick { SearchStudentAct.startActivity(this, SearchStudentModel.TYPE_STUDENT) }
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and replacing it again would drop its saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.control_v2_container, PackageListControlFragment.newInstance(classId, className))
                .commit()
        }
    }

    override fun statusBarColor() = R.color.white
}
