/*
 * Describes the VAST XML document as classes annotated for Simple XML, and builds the serializer
 * that reads them. newSerializer creates a Persister over a registry strategy and binds
 * Ad.Extension to the given converter class, so each Extension element is read by that converter.
 * The tree runs from the VAST root to Ad elements, each with an optional InLine or Wrapper
 * section. Both sections share BaseAdElement's impressions, error, creatives and extensions, which
 * lead down to a Linear creative's tracking events, media files and video clicks. Most classes are
 * declared non-strict so unknown elements are ignored, and most fields are package-private so the
 * conversion strategy reads them directly.
 */
package ru.welsavia.admodule.parse;

import android.util.Log;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.convert.Convert;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.convert.Registry;
import org.simpleframework.xml.convert.RegistryStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

@Root(name = "VAST", strict = false)
public final class Vast {

    private static final String TAG = "Vast";

    /**
     * A null converter class falls back to the base ExtensionConverter, which skips every
     * extension. A bind failure is only logged through Log.wtf, and the serializer is returned
     * regardless.
     */
    public static Serializer newSerializer(Class<? extends ExtensionConverter> converter) {
        Registry registry = new Registry();
        RegistryStrategy strategy = new RegistryStrategy(registry);
        Serializer serializer = new Persister(strategy);

        if (converter == null) {
            converter = ExtensionConverter.class;
        }
        try {
            registry.bind(Ad.Extension.class, converter);
        } catch (Exception e) {
            Log.wtf(TAG, e);
        }

        return serializer;
    }

    /**
     * Optional version attribute of the root element.
     */
    @Attribute(required = false)
    private String version;

    /**
     * Ad elements sit directly under VAST with no container element. Because the list is not
     * required, a document without ads still parses and leaves this null.
     */
    @ElementList(inline = true, required = false)
    List<Ad> ads;

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "Vast {\n" +
                "version='" + version + "', \n" +
                "ads=" + ads + "\n" +
                '}';
    }

    /**
     * read skips the whole Extension subtree and returns null, so extensions carry no data unless
     * a subclass such as AdFoxExtensionConverter is bound. write always throws, because the model
     * is only read.
     */
    public static class ExtensionConverter implements Converter<Ad.Extension> {
        @Override
        public Ad.Extension read(InputNode node) throws Exception {
            node.skip();
            return null;
        }

        @Override
        public void write(OutputNode node, Ad.Extension value) throws Exception {
            throw new UnsupportedOperationException(
                    "This class not intended to write. " +
                            "So if you need this functionality, implement it yourself."
            );
        }
    }

    @Root(name = "Ad", strict = false)
    public static class Ad {

        /**
         * id is a required attribute, so an Ad without it fails the parse.
         */
        @Attribute
        String id;

        /**
         * Both sections are optional, and the conversion strategy processes each one that is
         * present.
         */
        @Element(name = "InLine", required = false)
        InLine inLine;

        @Element(name = "Wrapper", required = false)
        Wrapper wrapper;

        @Override
        public String toString() {
            return "\nAd {\n" +
                    "id='" + id + "', \n" +
                    "inLine=" + inLine + ", \n" +
                    "wrapper=" + wrapper + "\n" +
                    '}';
        }

        static class BaseAdElement {

            /**
             * AdSystem is required in both InLine and Wrapper.
             */
            @Element(name = "AdSystem")
            AdSystem adSystem;

            /**
             * Impression elements appear directly inside the section and are matched by the
             * Impression root name.
             */
            @ElementList(inline = true, required = false)
            List<Impression> impressions;

            @Element(name = "Error", required = false)
            String error;

            /**
             * The Creatives container is required, so a section without it fails the parse.
             */
            @ElementList(name = "Creatives")
            List<Creative> creatives;

            /**
             * Each child of Extensions is read by the converter bound to Extension.
             */
            @ElementList(name = "Extensions", required = false)
            List<Extension> extensions;
        }

        /**
         * A marker type with no members; what an extension holds depends on the class its
         * converter returns.
         */
        @Root(strict = false)
        @Convert(ExtensionConverter.class)
        public interface Extension {
        }

        @Root(strict = false)
        public static class Tracking {

            /**
             * event is required, so a Tracking element without it fails the parse.
             */
            @Attribute
            String event;

            @Text(required = false)
            String url;

            /**
             * No-argument constructor that Simple XML uses to create the object while reading.
             */
            public Tracking() {
            }

            /**
             * Used by the conversion code to build trackings from extension values.
             */
            public Tracking(String event, String url) {
                this.event = event;
                this.url = url;
            }

            @Override
            public String toString() {
                return "Tracking {\n" +
                        "event='" + event + "', \n" +
                        "url='" + url + "'\n" +
                        '}';
            }
        }

        @Root(strict = false)
        public static class InLine extends BaseAdElement {

            /**
             * AdTitle is required in InLine, while Wrapper has no such field.
             */
            @Element(name = "AdTitle")
            String adTitle;

            @Element(name = "Description", required = false)
            String description;

            @Element(name = "Survey", required = false)
            String survey;

            @Override
            public String toString() {
                return "InLine {\n" +
                        "adSystem=" + adSystem + ", \n" +
                        "adTitle='" + adTitle + "', \n" +
                        "description='" + description + "', \n" +
                        "survey='" + survey + "', \n" +
                        "error='" + error + "', \n" +
                        "impressions=" + impressions + ", \n" +
                        "creatives=" + creatives + ", \n" +
                        "extensions=" + extensions + "\n" +
                        '}';
            }
        }

        @Root(strict = false)
        public static class Wrapper extends BaseAdElement {
            /**
             * Required URI of the next VAST document, which the conversion strategy copies as the
             * wrapped URI.
             */
            @Element(name = "VASTAdTagURI")
            String VASTAdTagUri;

            @Override
            public String toString() {
                return "Wrapper {\n" +
                        "adSystem=" + adSystem + ", \n" +
                        "VASTAdTagUri='" + VASTAdTagUri + "', \n" +
                        "impressions=" + impressions + ", \n" +
                        "error='" + error + "', \n" +
                        "creatives=" + creatives + ", \n" +
                        "extensions=" + extensions + "\n" +
                        '}';
            }
        }

        @Root(strict = false)
        public static class AdSystem {

            @Attribute(required = false)
            String version;

            /**
             * The element text holds the ad system name, and the version comes from the attribute.
             */
            @Text(required = false)
            String name;

            @Override
            public String toString() {
                return "AdSystem {\n" +
                        "version='" + version + "', \n" +
                        "name='" + name + "'\n" +
                        '}';
            }
        }

        @Root(strict = false)
        public static class Creative {

            @Attribute(required = false)
            String id;

            /**
             * A primitive int, so an absent sequence attribute leaves 0.
             */
            @Attribute(required = false)
            int sequence;

            @Attribute(name = "AdID", required = false)
            String adId;

            @Element(name = "Linear", required = false)
            Linear linear;

            @Override
            public String toString() {
                return "Creative {\n" +
                        "id='" + id + "', \n" +
                        "sequence=" + sequence + ", \n" +
                        "adId='" + adId + "', \n" +
                        "linear=" + linear + "\n" +
                        '}';
            }

            @Root(strict = false)
            public static class Linear {

                /**
                 * Kept as the raw hh:mm:ss text, which the conversion strategy turns into
                 * milliseconds.
                 */
                @Element(name = "Duration", required = false)
                String duration;

                @ElementList(name = "TrackingEvents", required = false)
                List<Tracking> trackingEvents;

                @Element(name = "AdParameters", required = false)
                String adParameters;

                @ElementList(name = "MediaFiles", required = false)
                List<MediaFile> mediaFiles;

                @Element(name = "VideoClicks", required = false)
                VideoClicks videoClicks;

                @Override
                public String toString() {
                    return "Linear {\n" +
                            "duration='" + duration + "', \n" +
                            "trackingEvents=" + trackingEvents + ", \n" +
                            "adParameters='" + adParameters + "', \n" +
                            "mediaFiles=" + mediaFiles + ", \n" +
                            "videoClicks=" + videoClicks + "\n" +
                            '}';
                }

                @Root
                public static class VideoClicks {

                    @Element(name = "ClickThrough", required = false)
                    String clickThrough;

                    /**
                     * This element holds two inline lists, whose entries are told apart by the
                     * ClickTracking and CustomClick root names.
                     */
                    @ElementList(inline = true, required = false)
                    List<ClickTracking> clickTrackings;

                    @ElementList(inline = true, required = false)
                    List<CustomClick> customClicks;

                    @Override
                    public String toString() {
                        return "VideoClicks {\n" +
                                "clickThrough='" + clickThrough + "', \n" +
                                "clickTracking=" + clickTrackings + ", \n" +
                                "customClicks=" + customClicks + "\n" +
                                '}';
                    }
                }

                @Root(name = "ClickTracking", strict = false)
                public static class ClickTracking {

                    /**
                     * The element text is the tracking URL, and entries with empty text are
                     * dropped during conversion.
                     */
                    @Text(required = false)
                    String url;

                    @Override
                    public String toString() {
                        return "ClickTracking {\n" +
                                "url='" + url + "'\n" +
                                '}';
                    }
                }

                @Root(name = "CustomClick", strict = false)
                public static class CustomClick {

                    @Text(required = false)
                    String url;

                    @Override
                    public String toString() {
                        return "CustomClick {\n" +
                                "url='" + url + "'\n" +
                                '}';
                    }
                }

                /**
                 * Also strict: type, width and height are required, and width and height must
                 * parse as integers.
                 */
                @Root
                public static class MediaFile {

                    @Attribute(required = false)
                    String id;

                    @Attribute(required = false)
                    String delivery;

                    @Attribute
                    String type;

                    /**
                     * Left as text; AdSource parses it and uses 0 when it is missing or not a
                     * number.
                     */
                    @Attribute(required = false)
                    String bitrate;

                    @Attribute(name = "width")
                    int width;

                    @Attribute(name = "height")
                    int height;

                    @Attribute(required = false)
                    boolean scalable;

                    @Attribute(required = false)
                    boolean maintainAspectRatio;

                    @Attribute(required = false)
                    String apiFramework;

                    /**
                     * The element text is the media URL, which the strategy trims before use.
                     */
                    @Text(required = false)
                    String url;

                    @Override
                    public String toString() {
                        return "MediaFile {\n" +
                                "id='" + id + "', \n" +
                                "delivery='" + delivery + "', \n" +
                                "type='" + type + "', \n" +
                                "bitrate='" + bitrate + "', \n" +
                                "width=" + width + ", \n" +
                                "height=" + height + ", \n" +
                                "scalable=" + scalable + ", \n" +
                                "maintainAspectRatio=" + maintainAspectRatio + ", \n" +
                                "apiFramework='" + apiFramework + "', \n" +
                                "url='" + url + "'\n" +
                                '}';
                    }
                }
            }
        }

        @Root(name = "Impression", strict = false)
        public static class Impression {

            @Attribute(required = false)
            String id;

            /**
             * Only this URL text feeds the impression trackings; the id attribute is not read
             * during conversion.
             */
            @Text(required = false)
            String url;

            @Override
            public String toString() {
                return "Impression {\n" +
                        "id='" + id + "', \n" +
                        "url='" + url + "'\n" +
                        '}';
            }
        }
    }
}
