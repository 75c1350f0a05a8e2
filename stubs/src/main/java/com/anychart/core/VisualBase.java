// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A settings node: each setter keeps its value, each accessor hands out a kept child node. */
public class VisualBase {

    /**
     * Each setter only records its value under a key, and each child accessor hands back a node
     * kept under its own key, so chained configuration calls run but change nothing that is drawn.
     * In AnyChart these calls pass their values on to the JavaScript chart. Here nothing reads the
     * values back except getSetting.
     */
    private final Map<String, Object> settings = new LinkedHashMap<>();
    private final Map<String, VisualBase> children = new LinkedHashMap<>();

    /**
     * A later call with the same key overwrites the earlier one. Both fill(x) and fill(x, y) write
     * the key fill, so whichever runs last wins.
     */
    protected VisualBase set(String key, Object value) {
        settings.put(key, value);
        return this;
    }

    /**
     * Gives back the same node for a key on every call, so settings made through separate accessor
     * calls accumulate. Child keys are kept apart from setting keys, so animation() and
     * animation(false) don't affect each other.
     */
    protected VisualBase child(String key) {
        VisualBase node = children.get(key);
        if (node == null) {
            node = new VisualBase();
            children.put(key, node);
        }
        return node;
    }

    /**
     * Packs the first argument and the varargs into one list in call order. For example, colors(a)
     * stores [a] and colors(a, b) stores [a, b].
     */
    private static List<Object> join(Object first, Object[] more) {
        List<Object> all = new ArrayList<>();
        all.add(first);
        all.addAll(Arrays.asList(more));
        return all;
    }

    public Object getSetting(String key) {
        return settings.get(key);
    }

    /**
     * The key comes from the number's string form, so xAxis(0) gives node xAxis0 while xAxis(0.0)
     * gives xAxis0.0, a different node.
     */
    public VisualBase xAxis(Number index) {
        return child("xAxis" + index);
    }

    public VisualBase xAxis(Boolean enabled) {
        return set("xAxis", enabled);
    }

    public VisualBase yAxis(Number index) {
        return child("yAxis" + index);
    }

    public VisualBase yAxis(Boolean enabled) {
        return set("yAxis", enabled);
    }

    public VisualBase animation() {
        return child("animation");
    }

    public VisualBase background() {
        return child("background");
    }

    public VisualBase colorRange() {
        return child("colorRange");
    }

    public VisualBase colorScale() {
        return child("colorScale");
    }

    public VisualBase crosshair() {
        return child("crosshair");
    }

    public VisualBase headers() {
        return child("headers");
    }

    public VisualBase hovered() {
        return child("hovered");
    }

    public VisualBase interactivity() {
        return child("interactivity");
    }

    public VisualBase labels() {
        return child("labels");
    }

    public VisualBase legend() {
        return child("legend");
    }

    public VisualBase markers() {
        return child("markers");
    }

    public VisualBase minorTicks() {
        return child("minorTicks");
    }

    public VisualBase normal() {
        return child("normal");
    }

    public VisualBase position() {
        return child("position");
    }

    public VisualBase selected() {
        return child("selected");
    }

    public VisualBase ticks() {
        return child("ticks");
    }

    public VisualBase title() {
        return child("title");
    }

    public VisualBase tooltip() {
        return child("tooltip");
    }

    public VisualBase xScale() {
        return child("xScale");
    }

    public VisualBase yScale() {
        return child("yScale");
    }

    public VisualBase align(Object value) {
        return set("align", value);
    }

    public VisualBase allowLeaveChart(Object value) {
        return set("allowLeaveChart", value);
    }

    public VisualBase allowLeaveScreen(Object value) {
        return set("allowLeaveScreen", value);
    }

    public VisualBase allowLeaveStage(Object value) {
        return set("allowLeaveStage", value);
    }

    public VisualBase anchor(Object value) {
        return set("anchor", value);
    }

    public VisualBase animation(Object value) {
        return set("animation", value);
    }

    public VisualBase background(Object value) {
        return set("background", value);
    }

    public VisualBase color(Object value) {
        return set("color", value);
    }

    public VisualBase colorLineSize(Object value) {
        return set("colorLineSize", value);
    }

    public VisualBase defaultSeriesType(Object value) {
        return set("defaultSeriesType", value);
    }

    public VisualBase disablePointerEvents(Object value) {
        return set("disablePointerEvents", value);
    }

    public VisualBase displayMode(Object value) {
        return set("displayMode", value);
    }

    public VisualBase enabled(Object value) {
        return set("enabled", value);
    }

    public VisualBase fill(Object value) {
        return set("fill", value);
    }

    public VisualBase fontColor(Object value) {
        return set("fontColor", value);
    }

    public VisualBase fontSize(Object value) {
        return set("fontSize", value);
    }

    public VisualBase fontStyle(Object value) {
        return set("fontStyle", value);
    }

    public VisualBase format(Object value) {
        return set("format", value);
    }

    public VisualBase geoData(Object value) {
        return set("geoData", value);
    }

    public VisualBase hAlign(Object value) {
        return set("hAlign", value);
    }

    public VisualBase hoverMode(Object value) {
        return set("hoverMode", value);
    }

    public VisualBase iconSize(Object value) {
        return set("iconSize", value);
    }

    public VisualBase iconTextSpacing(Object value) {
        return set("iconTextSpacing", value);
    }

    public VisualBase itemsLayout(Object value) {
        return set("itemsLayout", value);
    }

    public VisualBase label(Object value) {
        return set("label", value);
    }

    public VisualBase labels(Object value) {
        return set("labels", value);
    }

    public VisualBase legend(Object value) {
        return set("legend", value);
    }

    public VisualBase length(Object value) {
        return set("length", value);
    }

    public VisualBase markers(Object value) {
        return set("markers", value);
    }

    public VisualBase maxBubbleSize(Object value) {
        return set("maxBubbleSize", value);
    }

    public VisualBase maxDepth(Object value) {
        return set("maxDepth", value);
    }

    public VisualBase maxFontSize(Object value) {
        return set("maxFontSize", value);
    }

    public VisualBase minBubbleSize(Object value) {
        return set("minBubbleSize", value);
    }

    public VisualBase minFontSize(Object value) {
        return set("minFontSize", value);
    }

    public VisualBase minimum(Object value) {
        return set("minimum", value);
    }

    public VisualBase name(Object value) {
        return set("name", value);
    }

    public VisualBase offsetX(Object value) {
        return set("offsetX", value);
    }

    public VisualBase offsetY(Object value) {
        return set("offsetY", value);
    }

    public VisualBase overlapMode(Object value) {
        return set("overlapMode", value);
    }

    public VisualBase position(Object value) {
        return set("position", value);
    }

    public VisualBase positionMode(Object value) {
        return set("positionMode", value);
    }

    public VisualBase selectionMode(Object value) {
        return set("selectionMode", value);
    }

    public VisualBase separator(Object value) {
        return set("separator", value);
    }

    public VisualBase size(Object value) {
        return set("size", value);
    }

    public VisualBase sortPointsByX(Object value) {
        return set("sortPointsByX", value);
    }

    public VisualBase stackMode(Object value) {
        return set("stackMode", value);
    }

    public VisualBase stroke(Object value) {
        return set("stroke", value);
    }

    public VisualBase text(Object value) {
        return set("text", value);
    }

    public VisualBase title(Object value) {
        return set("title", value);
    }

    public VisualBase titleFormat(Object value) {
        return set("titleFormat", value);
    }

    public VisualBase tooltip(Object value) {
        return set("tooltip", value);
    }

    public VisualBase type(Object value) {
        return set("type", value);
    }

    public VisualBase unionFormat(Object value) {
        return set("unionFormat", value);
    }

    public VisualBase useHtml(Object value) {
        return set("useHtml", value);
    }

    public VisualBase valuePrefix(Object value) {
        return set("valuePrefix", value);
    }

    public VisualBase xGrid(Object value) {
        return set("xGrid", value);
    }

    public VisualBase xLabel(Object value) {
        return set("xLabel", value);
    }

    public VisualBase xMinorGrid(Object value) {
        return set("xMinorGrid", value);
    }

    public VisualBase xScale(Object value) {
        return set("xScale", value);
    }

    public VisualBase yGrid(Object value) {
        return set("yGrid", value);
    }

    public VisualBase yLabel(Object value) {
        return set("yLabel", value);
    }

    public VisualBase yMinorGrid(Object value) {
        return set("yMinorGrid", value);
    }

    public VisualBase zAspect(Object value) {
        return set("zAspect", value);
    }

    public VisualBase angles(Object first, Object... more) {
        return set("angles", join(first, more));
    }

    public VisualBase colors(Object first, Object... more) {
        return set("colors", join(first, more));
    }

    public VisualBase fill(Object first, Object... more) {
        return set("fill", join(first, more));
    }

    public VisualBase fontFamily(Object first, Object... more) {
        return set("fontFamily", join(first, more));
    }

    public VisualBase hatchFill(Object first, Object... more) {
        return set("hatchFill", join(first, more));
    }

    public VisualBase padding(Object first, Object... more) {
        return set("padding", join(first, more));
    }

    public VisualBase ranges(Object first, Object... more) {
        return set("ranges", join(first, more));
    }

    public VisualBase stroke(Object first, Object... more) {
        return set("stroke", join(first, more));
    }

    public VisualBase ticks(Object first, Object... more) {
        return set("ticks", join(first, more));
    }

    public VisualBase yStroke(Object first, Object... more) {
        return set("yStroke", join(first, more));
    }
}
