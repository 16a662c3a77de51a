package com.dorravo.components.dragdrop.common;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the components' icons from the classpath.
 */
public class IconUtil {

    /**
     * Loads the image at the given resource path, resolved against the owner class. A missing
     * resource throws NullPointerException.
     */
    public static Icon loadIcon(Class<?> owner, String path) {
        return new ImageIcon(owner.getResource(path));
    }
}
