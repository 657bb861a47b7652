package jutils.guiv2;

/**
 * A list that opens over the other controls; while it is open, SettingScreen disables them.
 */
public class Dropdown extends GUIElement {

    public boolean open;
}
