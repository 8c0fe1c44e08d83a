/*
 * Copies each animation frame's float value into the orb view's alpha field picked by kind, then
 * invalidates the view so it redraws with it.
 */
package app.vpn

import android.animation.ValueAnimator

class AnimationUpdateListener(
    private val view: ConnectionOrbView,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        when (kind) {
            0 -> view.ringAlpha = value
            1 -> view.pulseAlpha = value
            2 -> view.pulseAlpha = value
            else -> view.glowAlpha = value
        }
        view.invalidate()
    }
}
