/*
 * Builds and updates a Material button's background: a RippleDrawable whose content is an
 * InsetDrawable around two stacked MaterialShapeDrawable layers, with a third shape drawable as
 * the ripple mask. Method c builds the whole stack and sets it on the button; b changes the
 * insets, d passes the shape model in field b to every layer, and e reapplies stroke widths and
 * colors. Method a finds the two layers inside u, so d and e change nothing until c has run.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.lang.ref.WeakReference;

import webtools.ddm.com.webtools.R;

public final class MaterialButtonHelper {
    public final com.google.android.material.button.b a;
    public zj2 b;
    public int h;
    public int g;
    public int e;
    public int f;
    public PorterDuff.Mode k;
    public ColorStateList l;
    public ColorStateList n;
    public ColorStateList m;
    public int j;
    public ShapeAppearance c;
    public MaterialShapeDrawable o;
    public ShapeCallback d;
    public RippleDrawable u;
    public int i;
    public int v;
    public boolean s;
    public boolean p = false;
    public boolean r = false;
    public boolean t = true;
    public boolean q = false;

    public MaterialButtonHelper(com.google.android.material.button.b button, zj2 shapeAppearanceModel) {
        this.a = button;
        this.b = shapeAppearanceModel;
    }

    /**
     * The stack is built as [surface-stroke layer, tinted layer], so a(false) returns index 1, the
     * tinted layer, and a(true) returns index 0; the result is null until c has built u.
     */
    public final MaterialShapeDrawable a(boolean foreground) {
        RippleDrawable rip_dr = u;
        if (rip_dr != null && rip_dr.getNumberOfLayers() > 0) {
            LayerDrawable layers = (LayerDrawable) ((InsetDrawable) u.getDrawable(0)).getDrawable();
            return (MaterialShapeDrawable) layers.getDrawable(!foreground ? 1 : 0);
        } else {
            return null;
        }
    }

    /**
     * Each padding side moves by the change in its inset, keeping content at the same offset from
     * the inset edge. Example: start padding 20, old start inset 4, new inset 6 gives 20 + 6 - 4 =
     * 22.
     */
    public final void b(int insetStart, int insetTop, int insetEnd, int insetBottom) {
        int extra_start = a.getPaddingStart();
        int extra_top = a.getPaddingTop();
        int extra_end = a.getPaddingEnd();
        int extra_bottom = a.getPaddingBottom();
        int old_start = this.e;
        int old_top = this.g;
        int old_end = this.f;
        int old_bottom = this.h;
        this.e = insetStart;
        this.g = insetTop;
        this.f = insetEnd;
        this.h = insetBottom;
        // While q is set the background is not rebuilt, so the new insets take effect only at the
        // next call to c.
        if (!q) {
            c();
        }

        a.setPaddingRelative(extra_start + insetStart - old_start, extra_top + insetTop - old_top, extra_end + insetEnd - old_end, extra_bottom + insetBottom - old_bottom);
    }

    public final void c() {
        MaterialShapeDrawable bg = new MaterialShapeDrawable(b);
        if (c != null) {
            bg.m(c);
        }

        if (d != null) {
            bg.F = d;
        }

        Context context = a.getContext();
        bg.k(context);
        // Field l tints this layer, k (when set) gives its tint mode, j is its stroke width and m
        // its stroke color.
        bg.setTintList(l);
        if (k != null) {
            bg.setTintMode(k);
        }

        bg.d.strokeWidth = j;
        bg.invalidateSelf();
        ShapeDrawableState bg_state = bg.d;
        // The stroke color is compared by reference, so an equal but distinct ColorStateList still
        // counts as a change and triggers onStateChange with the current state.
        if (bg_state.strokeColor != m) {
            bg_state.strokeColor = m;
            bg.onStateChange(bg.getState());
        }

        MaterialShapeDrawable stroke_bg = new MaterialShapeDrawable(b);
        if (c != null) {
            stroke_bg.m(c);
        }

        stroke_bg.setTint(0);
        // With p set, this layer's stroke color comes from the colorSurface lookup through dc0.m;
        // otherwise it is 0, a transparent color.
        int surface_color = p ? dc0.m(R.attr.colorSurface, a) : 0;
        stroke_bg.d.strokeWidth = j;
        stroke_bg.invalidateSelf();
        ColorStateList surface_list = ColorStateList.valueOf(surface_color);
        ShapeDrawableState stroke_state = stroke_bg.d;
        if (stroke_state.strokeColor != surface_list) {
            stroke_state.strokeColor = surface_list;
            stroke_bg.onStateChange(stroke_bg.getState());
        }

        // o is kept in its own field and becomes the ripple mask.
        o = new MaterialShapeDrawable(b);
        MaterialShapeDrawable mask = o;
        if (c != null) {
            mask.m(c);
        }

        o.setTint(-1);
        ColorStateList safe_color = ColorStateListUtils.sanitize(n);
        Drawable inner_layer;
        inner_layer = new LayerDrawable(new Drawable[]{stroke_bg, bg});
        Drawable inner;
        // b stores the start, top, end and bottom insets in e, g, f and h, and they are passed
        // here as left, top, right and bottom.
        inner = new InsetDrawable(inner_layer, e, g, f, h);
        u = new RippleDrawable(safe_color, inner, o);
        FocusRingDrawable.e(context, u, null);
        a.setInternalBackground(u);
        // The tinted layer gets v through n and the button's current drawable state, so it draws
        // for the present state at once.
        MaterialShapeDrawable target_layer = a(false);
        if (target_layer != null) {
            target_layer.n(v);
            target_layer.setState(a.getDrawableState());
        }

        // The focus ring may be the background itself, the child of a DrawableWrapper, or the
        // first matching layer of a LayerDrawable; deeper nesting is not searched.
        Drawable bg_dr = a.getBackground();
        FocusRingDrawable focus_ring = null;
        if (bg_dr instanceof FocusRingDrawable) {
            focus_ring = (FocusRingDrawable) bg_dr;
        } else {
            Drawable inner_dr;
            if (bg_dr instanceof DrawableWrapper) {
                inner_dr = ((DrawableWrapper) bg_dr).getDrawable();
                if (inner_dr instanceof FocusRingDrawable) {
                    focus_ring = (FocusRingDrawable) inner_dr;
                }
            } else if (bg_dr instanceof LayerDrawable) {
                LayerDrawable layered = (LayerDrawable) bg_dr;

                for (int i = 0; i < layered.getNumberOfLayers(); ++i) {
                    inner_dr = layered.getDrawable(i);
                    if (inner_dr instanceof FocusRingDrawable) {
                        focus_ring = (FocusRingDrawable) inner_dr;
                        break;
                    }
                }
            }
        }

        if (focus_ring != null) {
            // A weak reference, so the ring does not keep the tinted layer alive once a later call
            // to c replaces it.
            focus_ring.j = new WeakReference<>(target_layer);
        }

    }

    /**
     * Both layers and the mask get field b through p, and c through m when it is set; a mask that
     * is another ShapeDrawableBase type gets b.c() instead.
     */
    public final void d() {
        MaterialShapeDrawable ripple_layer = a(false);
        if (ripple_layer != null) {
            ripple_layer.p(b);
            if (c != null) {
                ripple_layer.m(c);
            }
        }

        MaterialShapeDrawable foreground_layer;
        foreground_layer = a(true);
        if (foreground_layer != null) {
            foreground_layer.p(b);
            if (c != null) {
                foreground_layer.m(c);
            }
        }

        Drawable mask_dr = null;
        if (u != null) {
            mask_dr = u.findDrawableByLayerId(android.R.id.mask);
        }

        ShapeDrawableBase shape_dr = mask_dr instanceof ShapeDrawableBase ? (ShapeDrawableBase) mask_dr : null;
        if (shape_dr != null) {
            if (shape_dr instanceof MaterialShapeDrawable) {
                MaterialShapeDrawable mask = (MaterialShapeDrawable) shape_dr;
                mask.p(b);
                if (c != null) {
                    mask.m(c);
                    return;
                }
            } else {
                shape_dr.setShapeAppearanceModel(b.c());
            }
        }
    }

    /**
     * Reapplies the stroke settings that c made: width j and color m on the tinted layer, and
     * width j with the colorSurface-or-0 color on the other layer, which is touched only when the
     * tinted layer exists.
     */
    public final void e() {
        MaterialShapeDrawable ripple_layer = a(false);
        MaterialShapeDrawable fill_layer = a(true);
        if (ripple_layer != null) {
            ripple_layer.d.strokeWidth = j;
            ripple_layer.invalidateSelf();
            ShapeDrawableState ripple_state = ripple_layer.d;
            if (ripple_state.strokeColor != m) {
                ripple_state.strokeColor = m;
                ripple_layer.onStateChange(ripple_layer.getState());
            }

            if (fill_layer != null) {
                int fill_color = p ? dc0.m(R.attr.colorSurface, a) : 0;
                fill_layer.d.strokeWidth = j;
                fill_layer.invalidateSelf();
                ColorStateList fill_list = ColorStateList.valueOf(fill_color);
                ShapeDrawableState fill_state = fill_layer.d;
                if (fill_state.strokeColor != fill_list) {
                    fill_state.strokeColor = fill_list;
                    fill_layer.onStateChange(fill_layer.getState());
                }
            }
        }
    }
}
