/*
 * Shows the game play page for the level id passed in the launching intent, and closes the
 * activity when the page's close callback runs.
 */
package com.raldanor.game.ui

import android.os.Bundle

import androidx.activity.compose.setContent

import com.raldanor.base.BaseActivity

import game.ui.GamePlayPage as gamePlayPage

import app.theme.ThemedContent

class GamePlayActivity : BaseActivity() {
    companion object {
        private const val DEFAULT_ID: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "extra_id" extra falls back to DEFAULT_ID, which is 0.
        val gameId = intent.getIntExtra("extra_id", DEFAULT_ID)
        setContent {
            ThemedContent {
                gamePlayPage(initialLevelId = gameId) { finish() }
            }
        }
    }
}
