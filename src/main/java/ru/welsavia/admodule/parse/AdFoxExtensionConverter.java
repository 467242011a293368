/*
 * Turns each AdFox Extension element met during VAST parsing into a typed extension object, chosen
 * by the element's type attribute. read dispatches on that attribute. Most kinds wrap the
 * element's text unchanged. closeAct maps the text to an AdCloseEnum through getEnumValue, and
 * CustomTracking gathers the element's Tracking children through extractTrackings. An element with
 * no type attribute or an unrecognised type yields null, and the conversion strategy later reads
 * the returned objects to fill the video ad info.
 */
package ru.welsavia.admodule.parse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.stream.InputNode;

import ru.welsavia.admodule.AdCloseEnum;

/**
 * When this class is passed to Vast.newSerializer it replaces the base converter, which skips
 * every extension node and returns null.
 */
public class AdFoxExtensionConverter extends Vast.ExtensionConverter {

    /**
     * The values below select the extension kind, and the conversion strategy reuses skipAd and
     * addClick as tracking event names.
     */
    public static final String EXTENSION_TYPE_ATTRIBUTE = "type";
    public static final String EXTENSION_TYPE_AD_CLOSE_ACTION = "closeAct";
    public static final String EXTENSION_TYPE_SKIP_ADD_TRACKING = "skipAd";
    public static final String EXTENSION_TYPE_CLICK_ADD_TRACKING = "addClick";
    public static final String EXTENSION_TYPE_LINK_CLICKABLE = "isClickable";
    public static final String EXTENSION_TYPE_LINK_TEXT = "linkTxt";
    public static final String EXTENSION_TYPE_START_TIME = "startTime";
    public static final String EXTENSION_TYPE_SKIP_TIME = "skipTime";
    /**
     * skipTime2 is read as the close time, a separate setting from skipTime.
     */
    public static final String EXTENSION_TYPE_CLOSE_TIME = "skipTime2";
    public static final String EXTENSION_TYPE_CONTROLS_ENABLING = "controls";
    public static final String EXTENSION_TYPE_CUSTOM_TRACKING = "CustomTracking";
    public static final String TRACKING_NODE_NAME = "Tracking";
    public static final String TRACKING_EVENT_ATTRIBUTE = "event";


    @Override
    public Vast.Ad.Extension read(InputNode node) throws Exception {

        // With no type attribute nothing is built, and read returns null.
        final InputNode typeAttribute = node.getAttribute(EXTENSION_TYPE_ATTRIBUTE);
        if (typeAttribute != null) {
            switch (typeAttribute.getValue()) {
                case EXTENSION_TYPE_AD_CLOSE_ACTION:
                    return new AdFoxCloseActExtension(getEnumValue(node));
                case EXTENSION_TYPE_SKIP_ADD_TRACKING:
                    return new AdFoxSkipAdEventExtension(node.getValue());
                case EXTENSION_TYPE_CLICK_ADD_TRACKING:
                    return new AdFoxAdClickEventExtension(node.getValue());
                case EXTENSION_TYPE_LINK_CLICKABLE:
                    return new AdFoxLinkClickableExtension(node.getValue());
                case EXTENSION_TYPE_LINK_TEXT:
                    return new AdFoxLinkTextExtension(node.getValue());
                case EXTENSION_TYPE_START_TIME:
                    return new AdFoxStartTimeExtension(node.getValue());
                case EXTENSION_TYPE_SKIP_TIME:
                    return new AdFoxSkipTimeExtension(node.getValue());
                case EXTENSION_TYPE_CLOSE_TIME:
                    return new AdFoxCloseTimeExtension(node.getValue());
                case EXTENSION_TYPE_CONTROLS_ENABLING:
                    return new AdFoxControlsVisibilityExtension(node.getValue());
                case EXTENSION_TYPE_CUSTOM_TRACKING:
                    List<Vast.Ad.Tracking> customTrackings = extractTrackings(node);
                    return new AdFoxCustomTrackingExtension(customTrackings);
                default:
                    return null;
            }
        }

        return null;
    }

    /**
     * Walks the extension's child elements in document order, with node.getNext returning null
     * once none remain. Only children named Tracking are kept, each as its event attribute plus
     * its text URL. An extension with no Tracking children gives an empty list.
     */
    private static List<Vast.Ad.Tracking> extractTrackings(InputNode node) throws Exception {
        List<Vast.Ad.Tracking> trackings = new ArrayList<>();

        InputNode trackingNode = node.getNext();
        while (trackingNode != null) {
            if (trackingNode.getName().equals(TRACKING_NODE_NAME)) {
                trackings.add(new Vast.Ad.Tracking(trackingNode.getAttribute(TRACKING_EVENT_ATTRIBUTE).getValue(), trackingNode.getValue()));
            }
            trackingNode = node.getNext();
        }
        return trackings;
    }

    /**
     * Falls back to PAUSE unless the text equals the NO or YES constant's name, ignoring case. For
     * example "yes" gives YES, while "1" or a missing value gives PAUSE.
     */
    private AdCloseEnum getEnumValue(InputNode node) throws Exception {
        final String value = node.getValue();
        AdCloseEnum enumValue = AdCloseEnum.PAUSE;
        if (AdCloseEnum.NO.toString().equalsIgnoreCase(value)) {
            enumValue = AdCloseEnum.NO;
        } else if (AdCloseEnum.YES.toString().equalsIgnoreCase(value)) {
            enumValue = AdCloseEnum.YES;
        }
        return enumValue;
    }
}
