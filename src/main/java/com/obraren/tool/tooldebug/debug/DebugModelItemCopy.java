/*
 * Adapts a name and value pair to the debug tools' copy item: showTitle returns the name and
 * defaultValue returns the value. The constructor takes the value first and the name second.
 */
package com.obraren.tool.tooldebug.debug;

import com.obraren.debugtools.model.subitem.DebugModelItemCopyFac;

/** A value to show, and copy, under a name. */
public class DebugModelItemCopy implements DebugModelItemCopyFac.DebugModelItemCopy.ISettingCopy {
    private final String value;
    private final String name;

    public DebugModelItemCopy(String value, String name) {
        this.value = value;
        this.name = name;
    }

    @Override
    public String showTitle() {
        return name;
    }

    @Override
    public String defaultValue() {
        return value;
    }
}
