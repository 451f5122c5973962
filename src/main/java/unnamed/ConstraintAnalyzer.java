/*
 * Splits a constraint container's widgets into groups by walking their anchor connections,
 * measures each group along both axes, and then positions the widgets using the container's size.
 * analyze drives the sequence: it clears each widget's state, calls buildGroup from every widget
 * that has no group yet, runs measureGroup per axis (which recurses through measureWidgetChain),
 * and finally runs applyGroupPositions, which calls positionWidget. invalidateGroup shares state
 * with the later steps through the container's aH and each widget's ag, so a widget rejected
 * during grouping is skipped when measuring and positioning. When bit 32 of aG is clear, or
 * grouping aborts, fallbackGroups replaces the group list with one group holding all widgets.
 */
package unnamed;

import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;
import android.support.constraint.solver.widgets.ConstraintWidgetContainer;
import android.support.constraint.solver.widgets.Guideline;
import android.support.constraint.solver.widgets.Helper;
import android.support.constraint.solver.widgets.Optimizer;
import android.support.constraint.solver.widgets.ResolutionNode;

import java.util.ArrayList;
import java.util.List;

public final class ConstraintAnalyzer {
/**
 * Perform the analysis of the constraints to built optimized widget groups
 *
 * @param container the top level container
 */
public static void analyze(ConstraintWidgetContainer container) {
    // Bit 32 of aG gates the whole analysis; without it the container keeps a single group of all
    // widgets, built by fallbackGroups.
    if ((container.aG & 32) != 32) {
        fallbackGroups(container);
        return;
    }
    // aH starts true and is cleared by invalidateGroup or by an aborted build, so after grouping
    // it is still true only if no widget was rejected.
    container.aH = true;
    container.aB = false;
    container.aC = false;
    container.aD = false;
    List<ConstraintWidget> widgets = container.aL;
    List<ap> groups = container.aA;
    boolean wrapWidth = container.z() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
    boolean wrapHeight = container.A() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
    // True when either axis wraps content; in that mode buildGroup returns false at every
    // rejection, so one rejected widget sends analyze to the fallback.
    boolean vertical = wrapWidth || wrapHeight;
    groups.clear();
    // Each widget's group link t is cleared before grouping, because buildGroup treats a null t as
    // not yet visited.
    for (ConstraintWidget widget : widgets) {
        widget.t = null;
        widget.ai = false;
        widget.b();
    }
    // A new group is created only for a widget that no earlier buildGroup call has reached; groups
    // found to be linked are merged, so the group list can shrink during this loop.
    for (ConstraintWidget widget : widgets) {
        if (widget.t == null) {
            ap group = new ap(new ArrayList<ConstraintWidget>(), (byte) 0);
            groups.add(group);
            if (!buildGroup(widget, group, groups, vertical)) {
                // The partial groups are discarded in favour of the single all-widget group, and
                // aH is left false.
                fallbackGroups(container);
                container.aH = false;
                return;
            }
        }
    }
    // The wrap size on each axis is the largest extent among the groups; measureGroup also stores
    // each group's extent in its e array.
    int maxWidth = 0;
    int maxHeight = 0;
    for (ap g : groups) {
        maxWidth = Math.max(maxWidth, measureGroup(g, 0));
        maxHeight = Math.max(maxHeight, measureGroup(g, 1));
    }
    // A wrapping axis is switched to FIXED at the measured maximum; aE and aF keep that value, and
    // aC is set only for width and aD only for height.
    if (wrapWidth) {
        container.a(ConstraintWidget.DimensionBehaviour.FIXED);
        container.e(maxWidth);
        container.aB = true;
        container.aC = true;
        container.aE = maxWidth;
    }
    if (wrapHeight) {
        container.b(ConstraintWidget.DimensionBehaviour.FIXED);
        container.f(maxHeight);
        container.aB = true;
        container.aD = true;
        container.aF = maxHeight;
    }
    // Runs after the wrap branches, so n() and o() are read after any e or f call above.
    applyGroupPositions(groups, 0, container.n());
    applyGroupPositions(groups, 1, container.o());
}

/**
 * Adds first, and every widget reachable from it through helper members and through anchors whose
 * target is owned by something other than the parent H, into group. It returns false only to abort
 * the whole analysis in wrap mode. A widget that already belongs to another group makes that group
 * merge into this one.
 */
private static boolean buildGroup(ConstraintWidget first, ap group, List<ap> groups, boolean vertical) {
    if (first == null) {
        return true;
    }
    first.ah = false;
    ConstraintWidgetContainer container = (ConstraintWidgetContainer)first.H;
    // A null t means unvisited; t is set before recursing, so a cycle in the anchor graph reaches
    // this widget again through the merge path below instead of looping.
    if (first.t == null) {
        first.ag = true;
        group.a.add(first);
        first.t = group;
        // A widget with none of these six anchors connected is rejected: it stays in the group,
        // but ag is cleared, so it is neither measured nor positioned.
        if (first.w.d == null && first.y.d == null
            && first.x.d == null && first.z.d == null
            && first.A.d == null && first.D.d == null) {
            invalidateGroup(container, first, group);
            if (vertical) {
                return false;
            }
        }
        // When both x and z are connected, wrap mode aborts; otherwise the widget is rejected
        // unless both targets belong to the parent H.
        if (first.x.d != null && first.z.d != null) {
            ConstraintWidget.DimensionBehaviour behaviour = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            if (vertical) {
                invalidateGroup(container, first, group);
                return false;
            }
            if ((first.x.d.b != first.H) || (first.z.d.b != first.H)) {
                invalidateGroup(container, first, group);
            }
        }
        // Same rule as for x and z, applied to w and y.
        if (first.w.d != null && first.y.d != null) {
            ConstraintWidget.DimensionBehaviour behaviour = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            if (vertical) {
                invalidateGroup(container, first, group);
                return false;
            }
            if ((first.w.d.b != first.H) || (first.y.d.b != first.H)) {
                invalidateGroup(container, first, group);
            }
        }
        boolean widthConstrained = first.z() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean heightConstrained = first.A() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        // A ratio (nonzero K) is resolved here only when exactly one dimension is
        // MATCH_CONSTRAINT; both dimensions, or one without K, reject the widget.
        if ((widthConstrained ^ heightConstrained) && first.K != 0.0f) {
            applyRatio(first);
        } else if (widthConstrained || heightConstrained) {
            invalidateGroup(container, first, group);
            if (vertical) {
                return false;
            }
        }
        // The widget joins list f when w and y are each free or tied to H, D has no target, and it
        // is neither a Guideline nor a Helper; measureGroup starts horizontal chains from f.
        if ((first.w.d == null && first.y.d == null)
            || (first.w.d != null && first.w.d.b == first.H && first.y.d == null)
            || (first.y.d != null && first.y.d.b == first.H && first.w.d == null)
            || (first.w.d != null && first.w.d.b == first.H &&
            first.y.d != null && first.y.d.b == first.H)) {
            if (first.D.d == null) {
                if (!(first instanceof Guideline) && !(first instanceof Helper)) {
                    group.f.add(first);
                }
            }
        }

        // Same test on x and z for list g, which also requires A to have no target; vertical
        // chains start from g.
        if ((first.x.d == null && first.z.d == null)
            || (first.x.d != null && first.x.d.b == first.H && first.z.d == null)
            || (first.z.d != null && first.z.d.b == first.H && first.x.d == null)
            || (first.x.d != null && first.x.d.b == first.H &&
            first.z.d != null && first.z.d.b == first.H)) {
            if (first.D.d == null && first.A.d == null) {
                if (!(first instanceof Guideline) && !(first instanceof Helper)) {
                    group.g.add(first);
                }
            }
        }

        // A Helper is itself rejected, but each of its first at members in as is pulled into the
        // same group.
        if (first instanceof Helper) {
            invalidateGroup(container, first, group);
            if (vertical) {
                return false;
            }
            Helper helper = (Helper) first;
            for (int i = 0; i < helper.at; i++) {
                ConstraintWidget widget = helper.as[i];
                if (!buildGroup(widget, group, groups, vertical)) {
                    return false;
                }
            }
        }
        for (ConstraintAnchor anchor : first.E) {
            // Only anchors that lead to a widget other than H extend the group. A CENTER anchor of
            // that kind rejects this widget; any other type registers anchor.a on the target's a,
            // unless the target already points back at this anchor.
            if (anchor.d != null && anchor.d.b != first.H) {
                if (anchor.c == ConstraintAnchor.Type.CENTER) {
                    invalidateGroup(container, first, group);
                    if (vertical) {
                        return false;
                    }
                } else {
                    aq resolutionAnchor = anchor.a;
                    if (anchor.d != null) {
                        if (anchor.d.d != anchor) {
                            anchor.d.a.a(resolutionAnchor);
                        }
                    }
                }
                if (!buildGroup(anchor.d.b, group, groups, vertical)) {
                    return false;
                }
            }
        }
        return true;
    }
    // Reached for a widget visited before: if it belongs to another group, that group's three
    // lists are appended here, a false d carries over, and the old group is removed and its
    // members are relinked to this one.
    if (first.t != group) {
        group.a.addAll(first.t.a);
        group.f.addAll(first.t.f);
        group.g.addAll(first.t.g);
        if (!first.t.d) {
            group.d = false;
        }
        groups.remove(first.t);
        for (ConstraintWidget w : first.t.a) {
            w.t = group;
        }
    }
    return true;
}

/**
 * Rejects widget by clearing the group's d, the container's aH and the widget's ag; with ag false,
 * measureWidgetChain returns 0 for it and applyGroupPositions skips it.
 */
private static void invalidateGroup(ConstraintWidgetContainer container, ConstraintWidget widget, ap group) {
    group.d = false;
    container.aH = false;
    widget.ag = false;
}

/**
 * Returns the group's extent on one axis as the largest chain measured from each start widget in f
 * (orientation 0) or g (orientation 1), and caches it in e[orientation]; orientation must be 0 or
 * 1.
 */
private static int measureGroup(ap group, int orientation) {
    int tOrientation = orientation * 2;
    List<ConstraintWidget> widgets = null;
    if (orientation == 0) {
        widgets = group.f;
    } else if (orientation == 1) {
        widgets = group.g;
    }
    int count = widgets.size();
    int size = 0;
    for (int j = 0; j < count; j++) {
        ConstraintWidget widget = widgets.get(j);
        // Horizontal uses E[0] and E[1], vertical uses E[2] and E[3]. A chain is measured from its
        // start when the far anchor is free or both anchors are connected; only a lone far
        // connection measures from the end.
        size = Math.max(size, measureWidgetChain(widget, orientation,
            widget.E[tOrientation + 1].d == null
                || (widget.E[tOrientation].d != null
                && widget.E[tOrientation + 1].d != null),
            0));
    }
    group.e[orientation] = size;
    return size;
}

/**
 * Measure the chain of widgets starting on one of the anchor, and recursively measure if there
 * is more anchors available
 *
 * @param widget the current widget to measure
 * @param orientation the orientation we are measuring on (0 horizontal or 1 vertical)
 * @param atStart true if we measure at the start of chain/connection, false otherwise
 * @param offset an offset to position the widget
 * @return the widget required size
 */
private static int measureWidgetChain(ConstraintWidget widget, int orientation, boolean atStart, int offset) {
    // Rejected widgets add nothing and stop the walk along this branch.
    if (!widget.ag) {
        return 0;
    }
    boolean forwarded = false;

    // In the vertical pass, a connected A anchor shifts offset and submax by qOffset below.
    if (widget.A.d != null && orientation == 1) {
        forwarded = true;
    }
    int qOffset = 0;
    int rOffset = 0;
    int tOrientation = orientation * 2;
    int pOrientation = tOrientation;
    int rOrientation = tOrientation;
    int direction = 1;
    // qOffset and rOffset split o() at S: with o() 100 and S 30, atStart gives 30 and 70,
    // otherwise 70 and 30. pOrientation names the near anchor index and rOrientation the far one,
    // and the two are exchanged when not atStart.
    if (atStart) {
        qOffset = widget.S;
        rOffset = widget.o() - widget.S;
        rOrientation += 1;
    } else {
        qOffset = widget.o() - widget.S;
        rOffset = widget.S;
        pOrientation += 1;
    }
    // only the far anchor is connected: walk the chain in the opposite direction
    if (widget.E[rOrientation].d != null
        && widget.E[pOrientation].d == null) {
        int temp = pOrientation;
        pOrientation = rOrientation;
        rOrientation = temp;
        direction = -1;
    }

    if (forwarded) {
        offset -= qOffset;
    }

    // distance is this widget's step from the chain so far: its near anchor's b() signed by
    // direction, plus any parent-centred size from computeMatchSize. For example, b() of 8,
    // direction -1 and pSize 0 give -8.
    int pSize = computeMatchSize(widget, orientation);
    int distance = (widget.E[pOrientation].b() * direction) + pSize;
    offset += distance;

    // n() or o() by axis, negated when walking backwards, so children on the far anchor start at
    // offset plus selfSize.
    int wrapSize = (orientation == 0) ? widget.n() : widget.o();
    int selfSize = wrapSize * direction;

    int submax = 0;
    int localWidth = 0;
    // Widgets linked from the near anchor's a.h start at the same offset; those linked from the
    // far anchor start past this widget. Each list keeps only its largest result.
    for (ResolutionNode node : widget.E[pOrientation].a.h) {
        aq resolutionAnchor = (aq) node;
        submax = Math.max(submax, measureWidgetChain(resolutionAnchor.a.b, orientation, atStart, offset));
    }
    for (ResolutionNode node : widget.E[rOrientation].a.h) {
        aq resolutionAnchor = (aq) node;
        localWidth = Math.max(localWidth, measureWidgetChain(resolutionAnchor.a.b, orientation, atStart, offset + selfSize));
    }
    int chainMax = 0;
    if (forwarded) {
        submax -= qOffset;
        chainMax = localWidth + rOffset;
    } else {
        chainMax = localWidth + ((orientation == 0) ? widget.n() : widget.o()) * direction;
    }
    int maxChild = 0;
    if (orientation == 1) {
        // Vertical only: widgets linked from A's a.h start at offset plus qOffset, or at offset
        // plus rOffset times direction when the walk is reversed.
        for (ResolutionNode node : widget.A.a.h) {
            aq resolutionAnchor = (aq) node;
            if (direction == 1) {
                maxChild = Math.max(maxChild, measureWidgetChain(resolutionAnchor.a.b, orientation, atStart, offset + qOffset));
            } else {
                maxChild = Math.max(maxChild, measureWidgetChain(resolutionAnchor.a.b, orientation, atStart, offset + rOffset * direction));
            }
        }
        // When A children exist and no A shift was applied, their result gains qOffset on a
        // forward walk or loses rOffset on a reversed one.
        if (widget.A.a.h.size() > 0 && !forwarded) {
            if (direction == 1) {
                maxChild += qOffset;
            } else {
                maxChild -= rOffset;
            }
        }
    }
    // The widget's extent is the farthest of the three branches; the return adds distance to it.
    int matchSize = Math.max(submax, Math.max(chainMax, maxChild));

    int pStart = offset;
    int rStart = offset + selfSize;
    // On a reversed walk offset plus selfSize is the lower edge, so the two are exchanged and
    // pStart is not above rStart when n() or o() is non-negative.
    if (direction == -1) {
        int temp = pStart;
        pStart = rStart;
        rStart = temp;
    }

    // Widgets measured from the start get both edges; widgets measured from the end go through t's
    // a and get only pStart.
    if (atStart) {
        Optimizer.a(widget, orientation, pStart);
        widget.a(pStart, rStart, orientation);
    } else {
        widget.t.a(widget, orientation);
        widget.e(pStart, orientation);
    }
    if (widget.j(orientation) == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
        if (widget.K != 0) {
            widget.t.a(widget, orientation);
        }
    }
    if (widget.E[pOrientation].d != null && widget.E[rOrientation].d != null) {
        ConstraintWidget parent = widget.H;
        if (widget.E[pOrientation].d.b == parent && widget.E[rOrientation].d.b == parent) {
            widget.t.a(widget, orientation);
        }
    }
    // The caller takes the maximum of these results, so each chain reports its full reach from its
    // own start.
    return distance + matchSize;
}


/**
 * Replaces all groups with a single ap built from the full widget list aL; analyze uses this
 * whenever bit 32 is clear or grouping aborts.
 */
private static void fallbackGroups(ConstraintWidgetContainer container) {
    container.aA.clear();
    container.aA.add(0, new ap(container.aL));
}

/**
 * Goes through the widgets that each group's a(orientation) returns and positions each one on that
 * axis against size, skipping widgets whose ag was cleared.
 */
public static void applyGroupPositions(List<ap> groups, int orientation, int size) {
    int count = groups.size();
    for (int i = 0; i < count; i++) {
        ap group = groups.get(i);
        List<ConstraintWidget> widgets = group.a(orientation);
        for (ConstraintWidget widget : widgets) {
            if (!widget.ag) {
                continue;
            }
            positionWidget(widget, orientation, size);
        }
    }
}

/**
 * Chooses one of three placements. With both anchors connected, the position is the near anchor's
 * b() plus the parent-centred size. A MATCH_CONSTRAINT dimension with a ratio K resolves the ratio
 * and ties the end to the start. Otherwise the widget is set against the far side of size.
 */
private static void positionWidget(ConstraintWidget widget, int orientation, int size) {
    int tOrientation = orientation * 2;
    ConstraintAnchor start = widget.E[tOrientation];
    ConstraintAnchor end = widget.E[tOrientation + 1];
    boolean timeToMeasure = start.d != null
        && end.d != null;
    if (timeToMeasure) {
        int sizePass = computeMatchSize(widget, orientation);
        int offset = start.b();
        offset += sizePass;
        Optimizer.a(widget, orientation, offset);
    } else if (widget.K != 0.0f
        && widget.j(orientation) == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
        // The end anchor's a follows the start's a at distance wrapSize, and the widget spans from
        // the start's resolved f to f plus wrapSize.
        int wrapSize = applyRatio(widget);
        int position = (int) widget.E[tOrientation].a.f;
        end.a.e = start.a;
        end.a.f = wrapSize;
        end.a.i = 1;
        widget.a(position, position + wrapSize, orientation);
    } else {
        // Example: size 500, i 20 and b 100 give finalOffset 480 and position 380.
        int finalOffset = size - widget.i(orientation);
        int position = finalOffset - widget.b(orientation);
        widget.a(position, finalOffset, orientation);
        Optimizer.a(widget, orientation, position);
    }
}

/**
 * Non-zero only when both anchors on the axis target the parent H: (H.b minus the start's b()
 * minus the end's b() minus the widget's b) times Y for horizontal or Z for vertical, truncated.
 * Example: (400 - 10 - 20 - 50) × 0.5 = 160.
 */
private static int computeMatchSize(ConstraintWidget widget, int orientation) {
    int tOrientation = orientation * 2;
    ConstraintAnchor start = widget.E[tOrientation];
    ConstraintAnchor end = widget.E[tOrientation + 1];
    if (start.d != null && start.d.b == widget.H) {
        if (end.d != null && end.d.b == widget.H) {
            int available = widget.H.b(orientation);
            float ratio = (orientation == 0) ? widget.Y : widget.Z;
            int spacing = widget.b(orientation);
            return (int) ((available - start.b() - end.b() - spacing) * ratio);
        }
    }
    return 0;
}

/**
 * Sets the MATCH_CONSTRAINT dimension from the other one and K, checking width first, with L
 * choosing multiply or divide. With o() 100 and K 2, the width becomes 200 when L is 0 and 50
 * otherwise; the height case multiplies only when L is 1. Returns -1 and changes nothing when
 * neither dimension is MATCH_CONSTRAINT.
 */
private static int applyRatio(ConstraintWidget widget) {
    ConstraintWidget.DimensionBehaviour widthBehaviour = widget.z();
    ConstraintWidget.DimensionBehaviour heightBehaviour = widget.A();
    int wrapSize = -1;
    if (widthBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
        wrapSize = (int) ((widget.L == 0) ? widget.o() * widget.K : widget.o() / widget.K);
        widget.e(wrapSize);
    } else if (heightBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
        wrapSize = (int) ((widget.L == 1) ? widget.n() * widget.K : widget.n() / widget.K);
        widget.f(wrapSize);
    }
    return wrapSize;
}
}
