/*
 * Holds one shared instance of each resource-id holder class in static final fields, so code
 * reaches ids through Res, as AppPageDef does with Res.drawable.loading_anim_large. Each holder is
 * created once, when Res is first loaded, and the fields cannot be reassigned. The ids themselves
 * are defined by the com.app.res classes.
 */
package com.arcsoft.lecam.common;

import com.app.res.AnimRes;
import com.app.res.ArrayRes;
import com.app.res.AttrRes;
import com.app.res.BoolRes;
import com.app.res.ColorRes;
import com.app.res.DimenRes;
import com.app.res.Drawable2;
import com.app.res.IntegerRes;
import com.app.res.LayoutRes;
import com.app.res.RawRes;
import com.app.res.ResourceIds;
import com.app.res.StringResources;
import com.app.res.StyleRes;
import com.app.res.StyleableRes;
import com.app.res.XmlRes;

public class Res {
    public static final AnimRes anim = new AnimRes();
    public static final ArrayRes array = new ArrayRes();
    public static final AttrRes attr = new AttrRes();
    public static final BoolRes bool = new BoolRes();
    public static final ColorRes color = new ColorRes();
    public static final DimenRes dimen = new DimenRes();
    public static final Drawable2 drawable = new Drawable2();
    public static final ResourceIds id = new ResourceIds();
    public static final IntegerRes integer = new IntegerRes();
    public static final LayoutRes layout = new LayoutRes();
    public static final RawRes raw = new RawRes();
    public static final StringResources string = new StringResources();
    public static final StyleRes style = new StyleRes();
    public static final StyleableRes styleable = new StyleableRes();
    public static final XmlRes xml = new XmlRes();
}
