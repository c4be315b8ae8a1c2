package com.raldanor.er

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * A headless fragment that starts intent (the system's folder picker) once it is created and hands
 * the result to callback; ExtFileHelper adds it and removes it again when the result arrives.
 */
class PermissionRequestFragment(
    private val intent: Intent,
    private val callback: ActivityResultCallback<ActivityResult>
) : Fragment() {

    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) launcher.launch(intent)
    }
}
