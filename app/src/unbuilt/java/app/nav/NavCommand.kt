package app.nav

import androidx.navigation.NavController

/**
 * Each instance is itself a callback that runs one fixed navigation action chosen by index.
 */
class NavCommand(
    private val controller: NavController,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // Indexes 0 and 12 both navigate to defaultRoute(). Any index outside 0–23, including
        // negative ones, falls through to scale_edit with scaleId=0.
        when (index) {
            0 -> controller.navigate(defaultRoute())
            1 -> controller.navigate("history")
            2 -> controller.navigate("backup")
            3 -> controller.navigate("scales")
            4 -> controller.navigate("tags")
            5 -> controller.navigate("charts")
            6 -> controller.navigate("settings")
            7 -> controller.navigate("about")
            8 -> controller.m()
            9 -> controller.m()
            10 -> controller.m()
            11 -> controller.m()
            12 -> controller.navigate(defaultRoute())
            13 -> controller.m()
            14 -> controller.m()
            // Pops back to home and keeps home on the stack.
            15 -> controller.popBackStack("home", inclusive = false)
            16 -> controller.m()
            17 -> controller.m()
            18 -> controller.navigate("window_edit?windowId=0")
            19 -> controller.navigate("change_pin")
            20 -> controller.m()
            21 -> controller.m()
            22 -> controller.m()
            23 -> controller.m()
            else -> controller.navigate("scale_edit?scaleId=0")
        }
    }
}
