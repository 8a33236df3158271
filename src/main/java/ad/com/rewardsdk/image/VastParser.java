/*
 * Turns ad markup into model objects with an XmlPullParser. parseVast walks VAST XML. Each start
 * tag goes to parseStartTag for its attributes and is remembered by name, and each text event goes
 * to parseText, which files the text under the last remembered name. parseHtmlAd reads
 * interstitial HTML as XML and collects the click link and image URLs. Both return null for empty
 * input and return the partly filled object after a parse error.
 */
package ad.com.rewardsdk.image;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ad.com.rewardsdk.model.InterstitialAdData2;
import ad.com.rewardsdk.model.RewardInfo;

/**
 * Vast Parser.
 * Vast数据解析
 */
public class VastParser {

    /**
     * 解析Vast数据
     */
    public static RewardInfo parseVast(String resultStr) {
        if (StringUtil.isEmpty(resultStr)) {
            return null;
        }
        RewardInfo ad = null;
        // name holds the latest start tag, not the enclosing element, and end tags never reset it,
        // so any non-blank text after a closing tag is filed under the tag opened last.
        String name = "";
        String eventName = "";
        // The bytes use the platform default charset, and the encoding argument is null, so the
        // parser takes the encoding from the XML declaration or from its own default.
        try {
            //创建XmlPullParserFactory
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            //创建XmlPullParser
            XmlPullParser xPPar = factory.newPullParser();
            //设置输入
            xPPar.setInput(new ByteArrayInputStream(resultStr.getBytes()), null);
            //开始解析
            int eventType = xPPar.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The document start always comes first, so ad is non-null for every later
                        // event.
                        ad = new RewardInfo();
                        break;
                    case XmlPullParser.START_TAG:
                        Logger.logDebug(LogCategory.PARSE, "Start-->Parser:" + xPPar.getName() + "  TEXT:" + xPPar.getText());
                        ad = VastParser.parseStartTag(ad, xPPar);
                        name = xPPar.getName();
                        if ("Tracking".equals(name)) {
                            // eventName keeps this Tracking tag's event until the next Tracking
                            // tag, and other tags leave it unchanged.
                            eventName = xPPar.getAttributeValue(null, "event");

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        Logger.logDebug(LogCategory.PARSE, "Parser:" + xPPar.getName());
                        break;
                    case XmlPullParser.TEXT:
                        // Whitespace between tags also arrives as text; parseText trims it and
                        // ignores the empty result.
                        ad = VastParser.parseText(name, eventName, ad, xPPar);
                        Logger.logDebug(LogCategory.PARSE, "Parser:" + xPPar.getName() + "  TEXT:" + xPPar.getText());
                        break;
                }
                //下一个元素
                eventType = xPPar.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * 解析文本内容
     */
    public static RewardInfo parseText(String nodeName, String eventName, RewardInfo ad, XmlPullParser xPPar) {
        // Dispatches the trimmed text on the last start tag's name, and empty text or an unknown
        // name leaves ad unchanged. Fields on ad.video and ad.endCard are written directly, so
        // RewardInfo must create those objects.
        String text = xPPar.getText().trim();
        if (!StringUtil.isEmpty(text)) {
            switch (nodeName) {
                case "AdSystem":
                    ad.adSystem = text;
                    break;
                case "AdTitle":
                    ad.adTitle = text;
                    break;
                case "Impression":

                    // The first Impression URL fills impressionOtherUrl, and each later one
                    // overwrites impressionOwnUrl; with three Impression tags, the third replaces
                    // the second.
                    if (StringUtil.isEmpty(ad.impressionOtherUrl)) {
                        ad.impressionOtherUrl = text;
                        Logger.logDebug(LogCategory.PARSE, "VALUE-->impressionOtherUrl:" + ad.impressionOtherUrl);
                    } else {
                        ad.impressionOwnUrl = text;
                        Logger.logDebug(LogCategory.PARSE, "VALUE-->impressionOwnUrl:" + ad.impressionOwnUrl);
                    }
                    break;
                case "Duration":
                    ad.video.duration = text;
                    Logger.logDebug(LogCategory.PARSE, "VALUE-->duration:" + ad.video.duration);
                    break;
                case "MediaFile":
                    // Several MediaFile tags overwrite the same field, so the last URL wins, and
                    // its attributes from parseStartTag win too.
                    ad.video.url = text;
                    Logger.logDebug(LogCategory.PARSE, "VALUE-->videoUrl:" + ad.video.url);
                    break;
                case "ClickThrough":
                    ad.video.clickUrl = text;
                    Logger.logDebug(LogCategory.PARSE, "VALUE-->videoClickUrl:" + ad.video.clickUrl);
                    break;
                case "Tracking":

                    // The event attribute chooses the quartile field by exact, case-sensitive
                    // match, and text for any other event name is dropped.
                    if ("thirdQuartile".equals(eventName)) {
                        ad.video.thirdQuartileUrl = text;
                    } else if ("firstQuartile".equals(eventName)) {
                        ad.video.firstQuartileUrl = text;
                    } else if ("middleQuartile".equals(eventName)) {
                        ad.video.middleQuartileUrl = text;
                    } else if ("complete".equals(eventName)) {
                        ad.video.completeUrl = text;
                    }
                    break;
                case "CompanionClickThrough":
                    ad.endCard.clickUrl = text;
                    break;
                case "StaticResource":
                    ad.endCard.imageUrl = text;
                    break;
            }
        }
        return ad;
    }

    /**
     * 解析开始标签
     */
    public static RewardInfo parseStartTag(RewardInfo ad, XmlPullParser xPPar) {
        // Only Companion, MediaFile and StaticResource have attributes read here; any other tag
        // returns ad unchanged.
        switch (xPPar.getName()) {
            case "Companion":
                // A non-numeric height or width throws NumberFormatException, which is caught
                // here. The loop stops there, so attributes before it stay set and those after it
                // are skipped.
                try {
                    for (int i = 0; i < xPPar.getAttributeCount(); i++) {
                        String name = xPPar.getAttributeName(i);
                        if ("height".equals(name)) {
                            ad.endCard.height = Integer.valueOf(xPPar.getAttributeValue(i));
                        } else if ("width".equals(name)) {
                            ad.endCard.width = Integer.valueOf(xPPar.getAttributeValue(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "MediaFile":
                try {
                    // This follows the same rule as Companion: a bad number ends the attribute
                    // loop but keeps the values read before it.
                    for (int i = 0; i < xPPar.getAttributeCount(); i++) {
                        String name = xPPar.getAttributeName(i);
                        if ("height".equals(name)) {
                            ad.video.height = Integer.valueOf(xPPar.getAttributeValue(i));
                        } else if ("width".equals(name)) {
                            ad.video.width = Integer.valueOf(xPPar.getAttributeValue(i));
                        } else if ("type".equals(name)) {
                            ad.video.type = xPPar.getAttributeValue(i);
                        } else if ("bitrate".equals(name)) {
                            ad.video.bitrate = xPPar.getAttributeValue(i);
                        } else if ("delivery".equals(name)) {
                            ad.video.delivery = xPPar.getAttributeValue(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "StaticResource":
                // creativeType is copied only when present, so a StaticResource without it keeps
                // any earlier value.
                if (xPPar.getAttributeValue(null, "creativeType") != null) {

                    ad.endCard.creativeType = xPPar.getAttributeValue(null, "creativeType");
                }
                break;

        }
        return ad;
    }


    /**
     * 解析插屏广告的HTML数据
     */
    public static InterstitialAdData2 parseHtmlAd(String resultStr) {
        // Empty input gives null before any parsing.
        if (StringUtil.isEmpty(resultStr)) {
            return null;
        }
        InterstitialAdData2 ad = null;
        // Bare ampersands in HTML would stop the XML parser, so "?a=1&b=2" becomes "?a=1&amp;b=2".
        // Text already written as &amp; becomes &amp;amp; and reads back as "&amp;".
        String interString=resultStr.replace("&","&amp;");
        try {

            //创建XmlPullParserFactory
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            //创建XmlPullParser
            XmlPullParser xPPar = factory.newPullParser();
            //设置输入
            Log.d("VC--interString-->", interString);
            xPPar.setInput(new ByteArrayInputStream(interString.getBytes()), "utf-8");
            //开始解析
            int eventType = xPPar.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // Created at document start, so the tag handlers below can read ad.meta
                        // straight away.
                        ad = new InterstitialAdData2();
                        Logger.logDebug(LogCategory.PARSE, "START_DOCUMENT-->Parser:" + xPPar.getName() + "  TEXT:" + xPPar.getText());
                        break;
                    case XmlPullParser.START_TAG:
                        Logger.logDebug(LogCategory.PARSE, "Start_TAG-->Parser:" + xPPar.getName() + "  TEXT:" + xPPar.getText());
                        String tempName = xPPar.getName();
                        // Each link with an href replaces clickUrl. If a click URL was already
                        // set, the image and impression URLs are cleared first. So img A, link 1,
                        // img B, link 2, img C ends with click 2 and path C, with both impressions
                        // empty.
                        if ("a".equals(tempName)) {
                            if (xPPar.getAttributeValue(null, "href") != null) {
                                if (!StringUtil.isEmpty(ad.meta.clickUrl)){
                                    ad.meta.pathUrl = "";
                                    ad.impressionOtherUrl = "";
                                    ad.impressionOwnUrl = "";
                                }
                                ad.meta.clickUrl = xPPar.getAttributeValue(null, "href");
                            }
                        }
                        if ("img".equals(tempName)) {
                            // Only src attributes count. The first fills pathUrl, the second
                            // impressionOtherUrl, and each later one overwrites impressionOwnUrl,
                            // so images A, B, C, D give path A, other B and own D.
                            for (int i = 0, l = xPPar.getAttributeCount(); i < l; i++) {
                                Logger.logDebug(LogCategory.PARSE, "Attribute-->Name:  " + xPPar.getAttributeName(i) + "Value:  " + xPPar.getAttributeValue(i));
                                if ("src".equals(xPPar.getAttributeName(i))) {
                                    Logger.logDebug(LogCategory.PARSE, "Attribute-->src-Value:  " + xPPar.getAttributeValue(i));
                                    if (StringUtil.isEmpty(ad.meta.pathUrl)) {
                                        Logger.logDebug(LogCategory.PARSE, "Attribute-->src-pathUrl:  " + xPPar.getAttributeValue(i));
                                        ad.meta.pathUrl = xPPar.getAttributeValue(i);
                                    } else if (StringUtil.isEmpty(ad.impressionOtherUrl)) {
                                        Logger.logDebug(LogCategory.PARSE, "Attribute-->src-impressionOtherUrl 1:  " + xPPar.getAttributeValue(i));
                                        ad.impressionOtherUrl = xPPar.getAttributeValue(i);
                                    } else {
                                        Logger.logDebug(LogCategory.PARSE, "Attribute-->src-impressionOwnUrl 2:  " + xPPar.getAttributeValue(i));
                                        ad.impressionOwnUrl = xPPar.getAttributeValue(i);
                                    }
                                }
                            }
                        }
                        break;
                    // Text content plays no part in the result and is only logged.
                    case XmlPullParser.TEXT:
                        Logger.logDebug(LogCategory.PARSE, "TEXT-->Parser:" + xPPar.getName() + "  TEXT:" + xPPar.getText());
                        break;
                }
                //下一个元素
                eventType = xPPar.next();
            }

        } catch (XmlPullParserException e) {
            // After a parse error, the fields filled so far are still returned through ad.
            e.printStackTrace();
            Logger.logDebug(LogCategory.PARSE, "Exception-->" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logDebug(LogCategory.PARSE, "Exception-->" + e.getMessage());
        }
        return ad;
    }
}
