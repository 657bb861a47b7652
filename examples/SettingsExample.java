import jutils.JUtils;
import jutils.settings.SettingWindow;
import jutils.settings.screen.Pointer;
import jutils.settings.screen.SettingScreen;

/**
 * Opens a settings window with one setting of each kind, and prints their values for as long as
 * the answer is yes.
 */
public class SettingsExample {

    public static void main(String[] args) throws Exception {
        SettingWindow window = SettingWindow.create();
        SettingScreen screen = window.screen;

        screen.addSeperator("Example");
        Pointer<Float> speed = screen.addFloat("speed", 1.5, 0, 10);
        Pointer<Float> angle = screen.addRadianAngle("angle", 45, 0, 360);
        Pointer<Integer> count = screen.addInt("count", 3, 1, 10);
        Pointer<Boolean> visible = screen.addBoolean("visible", true);

        while (JUtils.awaitYN("Print the values? (y/n) ")) {
            System.out.println("speed = " + speed.value + ", angle = " + angle.value + " rad, count = "
                    + count.value + ", visible = " + visible.value);
        }
        window.exit();
    }
}
