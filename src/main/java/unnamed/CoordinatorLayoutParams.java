/*
 * Holds per-child layout settings for a coordinator layout: margins, gravity, keyline, anchor,
 * inset and dodge edges, and an attached behavior object. The XML constructor reads these from
 * styled attributes. When a behavior class name is given, it turns it into a full class name,
 * creates the behavior by reflection using a per-thread constructor cache, and tells it that it
 * has been attached. setBehavior swaps behaviors later, detaching the old one first. The copy
 * constructors only pass the source to the superclass, so only its size and margin data carry
 * over.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {

    public CoordinatorBehavior behavior;
    public boolean behaviorResolved = false;

    public int gravity = 0;
    public int anchorGravity = 0;

    public int keyline = 0;

    /**
     * Starts at -1, which is also the fallback when the anchor attribute holds no resource id.
     */
    public int anchorId = -1;

    public View anchorView;

    /**
     * Maps a direction index to a dependency flag: 0 gives anchorDependent, 1 gives
     * dodgeDependent, and any other value gives false.
     */
    public final boolean isAnchorDependent(final int anchorDirection) {
        switch (anchorDirection) {
            case 0:
                return anchorDependent;

            case 1:
                return dodgeDependent;

            default:
                return false;
        }
    }

    public boolean anchorDependent;

    public int insetEdge = 0;
    /**
     * Starts at -1 both here and when the dodge attribute is unset, while insetEdge falls back to
     * 0 instead.
     */
    public int dodgeEdge = -1;

    public boolean blockInteraction;
    public final Rect bounds = new Rect();

    public View dodgeView;
    public boolean dodgeDependent;

    public int layoutOrder;
    public int layoutIndex;

    public CoordinatorLayoutParams(Context context, AttributeSet set) {
        super(context, set);
        final TypedArray TypedArray = context.obtainStyledAttributes(set, Styleables.coordinatorLayoutParams);

        // Each index is a position in the Styleables.coordinatorLayoutParams array, and each read
        // supplies its own default for an unset attribute.
        keyline = TypedArray.getInteger(0, 0);
        anchorId = TypedArray.getResourceId(1, -1);
        insetEdge = TypedArray.getInteger(2, 0);
        dodgeEdge = TypedArray.getInteger(6, -1);
        anchorGravity = TypedArray.getInt(5, 0);
        gravity = TypedArray.getInt(4, 0);

        // Set to true whenever the attribute is present, even if its value is empty and no
        // behavior ends up being created.
        behaviorResolved = TypedArray.hasValue(3);
        if (behaviorResolved) {
            String className = TypedArray.getString(3);
            CoordinatorBehavior behavior = null;
            if (TextUtils.isEmpty(className)) {
                behavior = null;
            } else {

                final String packageName;
                // Example: in an app whose package is pkg.app, ".MyBehavior" becomes
                // "pkg.app.MyBehavior", a bare "MyBehavior" gets the widget package prefix, and a
                // name that already contains a dot is used unchanged.
                if (className.startsWith(".")) {
                    // Relative to the app package. Prepend the app package name.
                    className = context.getPackageName() + className;
                } else if (className.indexOf('.') < 0
                        && !TextUtils.isEmpty(packageName = CoordinatorLayout.WIDGET_PACKAGE_NAME)) {
                    // Else it's a class name but not a fully-qualified one
                    // Use the default package name
                    className = packageName + '.' + className;
                }

                try {
                    // Constructors are cached per thread by class name
                    Map constructors = (Map) CoordinatorLayout.sConstructors.get();
                    // The thread-local map is absent the first time a thread gets here, so it is
                    // created and stored for that thread.
                    if (constructors == null) {
                        constructors = new HashMap<>();
                        CoordinatorLayout.sConstructors.set(constructors);
                    }
                    Constructor c = (Constructor) constructors.get(className);
                    // On a cache miss, the class is loaded without being initialised and its
                    // constructor matching CONSTRUCTOR_PARAMS is made accessible. It is then
                    // cached under the resolved name, so later inflations of the same behavior
                    // skip the lookup.
                    if (c == null) {
                        final Class<CoordinatorBehavior> clazz = (Class<CoordinatorBehavior>)
                                Class.forName(className, false, context.getClassLoader());
                        c = clazz.getConstructor(CoordinatorLayout.CONSTRUCTOR_PARAMS);
                        c.setAccessible(true);
                        constructors.put(className, c);
                    }
                    // The arguments must follow CONSTRUCTOR_PARAMS order: the context first, then
                    // the attribute set.
                    behavior = (CoordinatorBehavior) c.newInstance(new Object[] {context, set});
                } catch (Exception e) {
                    // A failure in loading, lookup or instantiation is reported with the resolved
                    // class name, and then the constructor ends by throwing.
                    ErrorReporter.report("Could not inflate Behavior subclass ".concat(className), e);
                    throw null;
                }
            }
            this.behavior = behavior;
        }
        // Recycled only after every attribute has been read, and before the behavior is notified.
        TypedArray.recycle();

        // This reads the field rather than the inner local, so it fires only when the attribute
        // produced a behavior.
        if (behavior != null) {
            // If we have a Behavior, dispatch that it has been attached
            behavior.onAttachedToLayoutParams(this);
        }
    }

    public CoordinatorLayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams other) {
        super(other);
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams other) {
        super(other);
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams other) {
        super(other);
    }

    public final void setBehavior(CoordinatorBehavior behavior) {
        // Passing the current instance again does nothing, so a behavior is never detached and
        // reattached to the same params.
        if (this.behavior != behavior) {
            if (this.behavior != null) {
                // First detach any old behavior
                this.behavior.onDetachedFromLayoutParams();
            }
            this.behavior = behavior;
            // Marked resolved even when the new behavior is null, so clearing the behavior also
            // counts as set.
            behaviorResolved = true;

            if (behavior != null) {
                // Now dispatch that the Behavior has been attached
                behavior.onAttachedToLayoutParams(this);
            }
        }
    }
}
