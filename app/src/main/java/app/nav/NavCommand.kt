/*
 * Maps a fixed index to one navigation action on the given NavController, so the object can be
 * passed wherever a no-argument function is expected. Each invoke() repeats the same action for
 * the same index. Indices 0 and 12 both navigate to defaultRoute(), and any index not listed,
 * including negatives, opens the scale editor with scaleId=0.
 */
package app.nav

import androidx.navigation.NavController

class NavCommand(
    private val controller: NavController,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> controller.navigate(defaultRoute())
            1 -> controller.navigate("history")
            2 -> controller.navigate("backup")
            3 -> controller.navigate("scales")
            4 -> controller.navigate("tags")
            5 -> controller.navigate("charts")
            6 -> controller.navigate("settings")
            7 -> controller.navigate("about")
            8 -> controller.popBackStack()
            9 -> controller.popBackStack()
            10 -> controller.popBackStack()
            11 -> controller.popBackStack()
            12 -> controller.navigate(defaultRoute())
            13 -> controller.popBackStack()
            14 -> controller.popBackStack()
            // Pops back to the "home" destination but leaves it on the stack, unlike the plain
            // pops.
            15 -> controller.popBackStack("home", inclusive = false)
            16 -> controller.popBackStack()
            17 -> controller.popBackStack()
            18 -> controller.navigate("window_edit?windowId=0")
            19 -> controller.navigate("change_pin")
            20 -> controller.popBackStack()
            21 -> controller.popBackStack()
            22 -> controller.popBackStack()
            23 -> controller.popBackStack()
            else -> controller.navigate("scale_edit?scaleId=0")
        }
    }
}
