// Stand-in for the ad SDK's script server (the SDK's ad service and its core script are not rebuilt):
// serves a small plain core script and answers its handshake and ad loads, computed from the requests,
// with the pages its ads show. The script drives the SDK's ad screens: an interstitial shows two
// web-traffic pages, a rewarded ad an offer whose completion page earns the payout.
// LocalBackend hands it every request under /sdk/.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class AdScriptServer {
    /** The newest core script version: an older script is offered it, a newer one is refused (406). */
    public static volatile int latestCoreVersion = 1;
    /** How long a loaded ad stays available. */
    private static final long AD_LIFETIME_MS = 60 * 60 * 1000;
    /** The placements: id, name, type. */
    private static final String[][] PLACEMENTS = {{"1", "Interstitial", "interstitial"}, {"2", "Rewarded", "rewarded"}};

    private AdScriptServer() {
    }

    /** Answers one request; target is its path with the query, host its Host header. */
    static void answer(OutputStream out, String target, String host) throws IOException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> query = query(q < 0 ? "" : target.substring(q + 1));
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        if (path.endsWith("/sdk/core.js")) {
            type = "application/javascript; charset=utf-8";
            body = CORE_SCRIPT.replace("CORE_VERSION_NUMBER", String.valueOf(number(query.get("v"), 1)));
        } else if (path.endsWith("/sdk/init")) {
            int version = number(query.get("version"), 0);
            JsonObject answer = new JsonObject();
            if (query.getOrDefault("distributor", "").isEmpty()) {
                status = 401;
                answer.addProperty("error", "unknown distributor");
            } else if (version > latestCoreVersion) {
                status = 406;
                answer.addProperty("error", "core script " + version + " is not accepted");
            } else if (version < latestCoreVersion) {
                JsonObject update = new JsonObject();
                update.addProperty("url", "http://" + host + "/sdk/core.js?v=" + latestCoreVersion);
                update.addProperty("version", latestCoreVersion);
                answer.add("update", update);
            } else {
                JsonArray placements = new JsonArray();
                for (String[] p : PLACEMENTS) {
                    JsonObject placement = new JsonObject();
                    placement.addProperty("id", Long.parseLong(p[0]));
                    placement.addProperty("name", p[1]);
                    placement.addProperty("type", p[2]);
                    placements.add(placement);
                }
                answer.add("placements", placements);
            }
            body = answer.toString();
        } else if (path.endsWith("/sdk/ad")) {
            // A known placement has an ad; a bid load has one only when it brings a bid response.
            String placementType = null;
            for (String[] p : PLACEMENTS) {
                placementType = p[1].equals(query.get("placement")) ? p[2] : placementType;
            }
            String bid = query.get("bid");
            JsonObject ad = new JsonObject();
            ad.addProperty("available", placementType != null && (bid == null || !bid.trim().isEmpty()));
            ad.addProperty("expiresInMs", AD_LIFETIME_MS);
            if (placementType != null) {
                String content = placementType.equals("interstitial") ? WEB_TRAFFIC_AD : OFFER_AD;
                ad.add("ad", JsonParser.parseString(content.replace("BASE/", "http://" + host + "/sdk/")));
            }
            body = ad.toString();
        } else if (path.contains("/sdk/page") || path.contains("/sdk/offer")) {
            // The ads' pages: a web-traffic page links the next one, the offer links its completion.
            int n = number(query.get("n"), 1);
            String title = path.endsWith("/thanks") ? "Thank you" : path.endsWith("/complete") ? "Offer complete"
                    : path.endsWith("/offer") ? "Offer" : "Page " + n;
            String link = path.endsWith("/offer") ? "offer/complete" : "page?n=" + (n + 1);
            type = "text/html; charset=utf-8";
            body = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><a href=\"" + link
                    + "\">Continue</a></body></html>";
        } else if (path.endsWith("/sdk/picture.png")) {
            // A picture an ad offers to store: one solid colour, its size from w and h.
            BufferedImage picture = new BufferedImage(number(query.get("w"), 32), number(query.get("h"), 32), BufferedImage.TYPE_INT_RGB);
            Graphics2D canvas = picture.createGraphics();
            canvas.setColor(new Color(0x1E88E5));
            canvas.fillRect(0, 0, picture.getWidth(), picture.getHeight());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            write(out, 200, "image/png", png.toByteArray());
            return;
        } else {
            status = 404;
            body = "{}";
        }
        write(out, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(OutputStream out, int status, String type, byte[] bytes) throws IOException {
        out.write(("HTTP/1.1 " + status + " " + (status == 200 ? "OK" : "Error") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, String> query(String query) {
        Map<String, String> values = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** An interstitial's ad: two pages with a countdown each, its header and its footer. */
    private static final String WEB_TRAFFIC_AD = """
            {"type": "web_traffic", "pages": ["BASE/page?n=1", "BASE/page?n=2"], "countdown": 5,
             "header": {"title": "Sponsored", "countDownFormat": "Next in %s"},
             "footer": {"text": "BASE/page?n=3", "background_color": "#263238", "min_height": 51,
                        "images": [{"image": {"portrait_url": "BASE/picture.png?w=45&h=45", "height": 15, "width": 15,
                                              "link": "BASE/page?n=4"}}]}}
            """;

    /** A rewarded ad's offer: its page, its thank-you page, the page permissions it may have and its cancel dialog. */
    private static final String OFFER_AD = """
            {"type": "offer", "url": "BASE/offer", "thankYouUrl": "BASE/offer/thanks",
             "permissions": ["android.webkit.resource.VIDEO_CAPTURE"],
             "cancel": {"message": "Leave the offer? Its reward will be lost.", "exit": "Exit", "resume": "Continue"}}
            """;

    /**
     * The core script. It shakes hands with the server through the native network bridge, keeps
     * which placements have an ad, expires them with native timers, and answers the native calls.
     * A shown ad gets a view model, whose screen, web view and browsers publish their events to it
     * (hyprPublish) and which calls their native objects ("<kind>_<id>").
     */
    private static final String CORE_SCRIPT = """
            var CORE_VERSION = CORE_VERSION_NUMBER;
            var NATIVE_VERSION = 436;
            var hyprState = { host: null, distributorId: null, consent: 0, sessions: 0, available: {}, clientErrors: [] };
            var hyprRequests = { next: 0, pending: {} };

            var hyprQuery = function (params) {
              var parts = [];
              for (var key in params) {
                if (params[key] !== undefined) parts.push(key + "=" + encodeURIComponent(params[key]));
              }
              return "?" + parts.join("&");
            };
            var hyprRequest = function (path, params, done) {
              var id = String(hyprRequests.next++);
              hyprRequests.pending[id] = done;
              params.distributor = hyprState.distributorId;
              params.consent = hyprState.consent;
              HYPRNativeNetwork.request(id, "http://" + hyprState.host + path + hyprQuery(params), "GET", null, 30000, "hyprResponse");
            };
            var hyprResponse = function (id, status, body) {
              var done = hyprRequests.pending[id];
              delete hyprRequests.pending[id];
              done(status, body);
            };

            globalThis.callAsync = function (id, objectName, functionName, args) {
              try {
                var target = globalThis[objectName];
                target[functionName].apply(target, args.concat([function (value) {
                  NativeContinuationController.resume(id, value);
                }]));
              } catch (error) {
                NativeContinuationController.resumeWithError(id, String(error));
              }
            };

            globalThis.initializationController = {
              initFromNative: function (host, parameters) {
                hyprState.host = host;
                hyprState.distributorId = parameters.distributorId;
                hyprState.consent = HYPRNativeConsentController.getConsentStatus();
                hyprRequest("/sdk/init", {
                  version: CORE_VERSION,
                  native: NATIVE_VERSION,
                  testMode: HYPRParameterController.isTestModeEnabled(),
                  ageRestricted: HYPRParameterController.getIsAgeRestrictedUser()
                }, function (status, body) {
                  if (status != 200) {
                    HYPRInitListener.initializationFailed(status + " " + body);
                    return;
                  }
                  var answer = JSON.parse(body);
                  if (answer.update) {
                    HYPRInitListener.updateJavascript(answer.update.url, answer.update.version, NATIVE_VERSION);
                  } else {
                    HYPRInitListener.initializationSuccessWithPlacements(JSON.stringify(answer.placements), 0);
                  }
                });
              }
            };

            var HYPRPlacementController = {
              load: function (name, params, done) {
                params.placement = name;
                hyprRequest("/sdk/ad", params, function (status, body) {
                  var ad = status == 200 ? JSON.parse(body) : { available: false };
                  hyprState.available[name] = ad.available;
                  if (ad.available) {
                    hyprAds.ads[name] = ad.ad;
                    HYPRNativeTimer.startNativeTimer("expiry-" + name, ad.expiresInMs,
                      "HYPRPlacementController.expire(" + JSON.stringify(name) + ")");
                  }
                  done(ad.available);
                });
              },
              loadAd: function (name, done) { this.load(name, {}, done); },
              loadBidAd: function (name, bidResponse, done) { this.load(name, { bid: bidResponse }, done); },
              isAdAvailable: function (name) { return hyprState.available[name] === true; },
              showAd: function (name) {
                hyprState.available[name] = false;
                HYPRNativeTimer.stopTimer("expiry-" + name);
                var model = hyprModel(hyprScreens[hyprAds.ads[name].type], name, hyprAds.ads[name]);
                HYPRPresenterFactory.showFullScreenAd(model.id, name, JSON.stringify(model.ad));
              },
              expire: function (name) {
                hyprState.available[name] = false;
                HYPRPlacementListener.onAdExpired(name);
              }
            };

            var hyprAds = { next: 0, ads: {}, models: {} };
            var hyprNative = function (kind, id) { return globalThis[kind + "_" + id]; };
            globalThis.hyprPublish = function (kind, id, event, args) {
              var model = hyprAds.models[id];
              var handlers = model ? (kind == "webview" ? hyprWebView : model.screen) : null;
              return handlers && handlers[event] ? handlers[event](model, args || {}) : null;
            };
            var hyprModel = function (screen, placement, ad) {
              var model = { id: "vm" + hyprAds.next++, screen: screen, placement: placement, ad: ad, page: 0 };
              hyprAds.models[model.id] = model;
              return model;
            };
            var hyprClose = function (m) {
              var screen = hyprNative("fullscreen", m.id);
              if (screen) screen.finishActivity();
              delete hyprAds.models[m.id];
              HYPRPlacementListener.onAdCleared(m.placement);
            };
            var hyprOpenBrowser = function (url) {
              HYPRPresenterFactory.showBrowser(hyprModel(hyprScreens.browser, null, null).id, url);
            };
            var hyprReleaseBrowser = function (m) {
              hyprNative("browser", m.id).release();
              delete hyprAds.models[m.id];
            };
            var hyprImageCaptured = function (m, a) {
              if (a.url) hyprNative("webview", m.id).imageCaptured(a.url);
            };
            var hyprPage = function (m, n) {
              var screen = hyprNative("fullscreen", m.id);
              m.page = n;
              hyprNative("webview", m.id).setUrl(m.ad.pages[n]);
              screen.setPageInfo(m.ad.pages[n], n, m.ad.header.title);
              screen.startCountDown(String(m.ad.countdown));
              HYPRNativeTimer.startNativeTimer("page-" + m.id, m.ad.countdown * 1000, "hyprPageShown(" + JSON.stringify(m.id) + ")");
            };
            var hyprPageShown = function (id) {
              var m = hyprAds.models[id];
              if (!m) return;
              var screen = hyprNative("fullscreen", id);
              if (m.page + 1 < m.ad.pages.length) screen.showNextButton(); else screen.showFinishButton();
            };

            // The events of every web view: its configuration, history, page permissions (granted when
            // the ad lists them), file chooser, dialogs, crashes, downloads (pictures only) and new windows.
            var hyprWebView = {
              getWebViewConfigurationString: function () {
                return JSON.stringify({ isWebViewScrollable: true, isWebViewScrollBounceEnabled: false,
                  allowsPinchGesture: false, allowsLinkPreview: false, javaScriptEnabled: true, domStorageEnabled: true,
                  loadWithOverviewMode: true, useWideViewPort: true, displayZoomControls: false, builtInZoomControls: false,
                  supportsMultipleWindows: true, alpha: "FF", backgroundColor: "FFFFFF", customUserAgent: "",
                  playbackRequiresUserAction: true });
              },
              onPageStarted: function (m, a) { if (a.url.indexOf("/offer/complete") >= 0) m.payoutComplete = true; },
              onHistoryChanged: function (m, a) {
                var screen = hyprNative("fullscreen", m.id);
                if (screen && m.screen === hyprScreens.web_traffic) {
                  screen.setBackEnabled(a.canNavigateBack);
                  screen.setForwardEnabled(a.canNavigateForward);
                }
              },
              permissionRequest: function (m, a) {
                var allowed = (m.ad && m.ad.permissions) || [];
                var answers = a.permissions.map(function (p) { return { permission: p, granted: allowed.indexOf(p) >= 0 }; });
                hyprNative("webview", m.id).permissionResponse(JSON.stringify({ permissionId: a.permissionId, permissions: answers }));
              },
              openFileChooser: function (m) {
                var screen = hyprNative("fullscreen", m.id);
                if (screen) screen.captureImage();
                return screen != null;
              },
              javaScriptAlertAttempt: function () { return true; },
              onWebViewCrash: function () { return true; },
              onDownloadAttempt: function (m, a) { return a.mimeType.indexOf("image/") == 0 ? a.url : "cancel"; },
              windowOpenAttempt: function (m, a) { hyprOpenBrowser(a.url); return a.url; }
            };

            var hyprScreens = {
              web_traffic: {
                onOpen: function (m) { HYPRPlacementListener.adImpression(m.placement); hyprPage(m, 0); },
                onRestore: function (m) { hyprPage(m, m.page); },
                onNextTapped: function (m) { hyprPage(m, m.page + 1); },
                onFinishTapped: hyprClose,
                onCloseTapped: hyprClose,
                onUrlTapped: function (m, a) { hyprOpenBrowser(a.url); },
                onIconTapped: function (m, a) { hyprOpenBrowser(m.ad.footer.images[a.index].image.link); },
                onLifecycleEvent: function (m, a) { if (a.event == "onBackPressed") hyprNative("webview", m.id).navigateBack(); },
                imageCaptured: hyprImageCaptured
              },
              offer: {
                onOpen: function (m) { HYPRPlacementListener.adImpression(m.placement); hyprNative("webview", m.id).setUrl(m.ad.url); },
                onLifecycleEvent: function (m, a) {
                  if (a.event != "onBackPressed") return;
                  if (m.payoutComplete) hyprClose(m);
                  else hyprNative("fullscreen", m.id).showCancelDialog(m.ad.cancel.message, m.ad.cancel.exit, m.ad.cancel.resume);
                },
                onClose: hyprClose,
                onOfferClosed: hyprClose,
                isPayoutComplete: function (m) { return m.payoutComplete === true; },
                thankYouUrl: function (m) { return m.ad.thankYouUrl; },
                imageCaptured: hyprImageCaptured
              },
              browser: { close: hyprReleaseBrowser, cancel: hyprReleaseBrowser, dismiss: hyprReleaseBrowser }
            };

            var HYPRConsentController = {
              consentStatusChanged: function (status) {
                hyprState.consent = status;
                console.log("consent status " + status);
              }
            };

            var HYPRBiddingController = {
              getSessionToken: function () {
                hyprState.sessions++;
                return [CORE_VERSION, hyprState.distributorId, hyprState.consent, hyprState.sessions].join(":");
              }
            };

            var dispatchCEC = function (error) {
              hyprState.clientErrors.push(error);
              console.error(error.type + " (" + error.severity + "): " + error.message);
            };
            """;
}
