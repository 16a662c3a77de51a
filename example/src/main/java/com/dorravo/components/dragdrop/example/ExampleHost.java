/*
 * Stand-in host, not part of the module: it does the part of an Ignition Gateway or Designer that
 * loads the packed module, on the stand-ins of stubs/; the Gateway serves one Perspective page on
 * 127.0.0.1. Run it from the repository root with "gateway [port]" or "designer".
 */
package com.dorravo.components.dragdrop.example;

import com.inductiveautomation.ignition.common.gson.Gson;
import com.inductiveautomation.ignition.common.gson.JsonObject;
import com.inductiveautomation.ignition.common.gson.JsonParser;
import com.inductiveautomation.ignition.common.licensing.LicenseState;
import com.inductiveautomation.ignition.designer.model.AbstractDesignerModuleHook;
import com.inductiveautomation.ignition.designer.model.DesignerContext;
import com.inductiveautomation.ignition.gateway.model.AbstractGatewayModuleHook;
import com.inductiveautomation.ignition.gateway.model.GatewayContext;
import com.inductiveautomation.ignition.gateway.tags.model.GatewayTagManager;
import com.inductiveautomation.perspective.common.api.BrowserResource;
import com.inductiveautomation.perspective.common.api.ComponentDescriptor;
import com.inductiveautomation.perspective.common.api.ComponentEventDescriptor;
import com.inductiveautomation.perspective.designer.api.PerspectiveDesignerInterface;
import com.inductiveautomation.perspective.gateway.api.Component;
import com.inductiveautomation.perspective.gateway.api.ComponentModelDelegate;
import com.inductiveautomation.perspective.gateway.api.PerspectiveContext;
import com.inductiveautomation.perspective.gateway.messages.EventFiredMsg;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * main chooses designer or gateway mode. Both modes load the hook from the packed module through
 * loadHook and then call its lifecycle methods the way a host would.
 */
public class ExampleHost {
    /**
     * The path is relative to the working directory, which must be the repository root; the tests
     * one folder down use ../build/target instead.
     */
    private static final Path MODULE_FILE = Path.of("build/target/dragdrop.modl");
    // What a page loads before the modules' resources: React and the stand-in Perspective client.
    private static final List<String> PAGE_SCRIPTS = List.of("node_modules/react/umd/react.development.js",
        "node_modules/react-dom/umd/react-dom.development.js", "stubs/perspective-page.js");

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("designer")) {
            designer();
        } else {
            // Any first argument other than designer, or no argument at all, starts the Gateway.
            // The port comes from the second argument: "gateway 9000" listens on 9000, while no
            // arguments give 8088. A port that is not a number throws NumberFormatException.
            gateway(args.length > 1 ? Integer.parseInt(args[1]) : 8088);
        }
    }

    /**
     * Unpacks the module file and creates the hook of the given scope ("G" or "D") in a class loader
     * over the jars of that scope, as its module.xml names them.
     */
    static Object loadHook(Path moduleFile, String scope) throws Exception {
        // Each call unpacks into its own new temporary folder, so loading both scopes unpacks the
        // module twice.
        Path dir = Files.createTempDirectory("modl");
        try (ZipFile zip = new ZipFile(moduleFile.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                Files.copy(zip.getInputStream(entry), dir.resolve(entry.getName()));
            }
        }
        Document moduleXml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("module.xml").toFile());
        XPath xpath = XPathFactory.newInstance().newXPath();
        // contains() is used rather than equality, so a jar whose scope attribute is "GD" goes on
        // the class path for both the G and the D hook.
        NodeList jars = (NodeList) xpath.evaluate("//jar[contains(@scope, '" + scope + "')]", moduleXml, XPathConstants.NODESET);
        URL[] urls = new URL[jars.getLength()];
        for (int i = 0; i < urls.length; i++) {
            // Jar names resolve inside the unpacked folder and are kept in document order.
            urls[i] = dir.resolve(jars.item(i).getTextContent()).toUri().toURL();
        }
        // Evaluating to a string gives the text of the first matching hook element, which is the
        // class name. With no match it is empty and loadClass fails.
        String hook = xpath.evaluate("//hook[@scope='" + scope + "']", moduleXml);
        // The parent is this class's loader, so the SDK types the hook links against are the same
        // classes the host casts to below. The hook class needs a public no-argument constructor.
        return new URLClassLoader(urls, ExampleHost.class.getClassLoader()).loadClass(hook).getConstructor().newInstance();
    }

    /**
     * Opens a browser resource path, "/res/alias/file", from the hook's mounted folder in the
     * module's jars; null for another path or a missing file.
     */
    static InputStream mountedResource(AbstractGatewayModuleHook hook, String path) {
        // orElseThrow means a hook with no alias or folder throws NoSuchElementException instead
        // of giving null. For example, alias a and folder web map "/res/a/js/x.js" to the resource
        // "web/js/x.js", looked up through the hook's own loader and so inside the module's jars.
        String prefix = "/res/" + hook.getMountPathAlias().orElseThrow() + "/";
        return path.startsWith(prefix) ? hook.getClass().getClassLoader().getResourceAsStream(
            hook.getMountedResourceFolder().orElseThrow() + "/" + path.substring(prefix.length())) : null;
    }

    private static void gateway(int port) throws Exception {
        AbstractGatewayModuleHook hook = (AbstractGatewayModuleHook) loadHook(MODULE_FILE, "G");
        // Relative to the repository root; the tag manager serves this export to the hook.
        GatewayContext context = new GatewayContext(new GatewayTagManager(Path.of("example/tags.json")));
        hook.setup(context);
        hook.startup(new LicenseState());
        // Ctrl-C makes the JVM run the hook's shutdown.
        Runtime.getRuntime().addShutdownHook(new Thread(hook::shutdown));
        PerspectiveContext perspective = PerspectiveContext.get(context);
        // Both maps are keyed by the id the page sends. One Component and one started delegate per
        // id then live for the whole run and are shared across requests.
        Map<String, Component> components = new HashMap<>();
        Map<String, ComponentModelDelegate> delegates = new HashMap<>();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The root context catches every path that /res/ and /event do not. A listed page script
        // is served from the working directory, and anything else gets the generated page.
        server.createContext("/", exchange -> {
            String file = exchange.getRequestURI().getPath().substring(1);
            boolean script = PAGE_SCRIPTS.contains(file);
            send(exchange, script ? "text/javascript" : "text/html", script ? Files.newInputStream(Path.of(file)) : page(perspective));
        });
        server.createContext("/res/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Anything not ending in .css is sent as JavaScript. A path outside the mount gives a
            // null stream, and send turns that into a 404.
            send(exchange, path.endsWith(".css") ? "text/css" : "text/javascript", mountedResource(hook, path));
        });
        server.createContext("/event", exchange -> {
            JsonObject message = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), UTF_8)).getAsJsonObject();
            // The expected message is {id, type, eventName, event}. type is read only the first
            // time an id is seen, to pick the delegate factory.
            String id = message.get("id").getAsString();
            Component component = components.computeIfAbsent(id, key -> new Component());
            delegates.computeIfAbsent(id, key -> {
                ComponentModelDelegate delegate = perspective.getComponentModelDelegateRegistry().getFactories()
                    .get(message.get("type").getAsString()).apply(component);
                // startup runs once per delegate, before its first event.
                delegate.startup();
                return delegate;
            }).handleEvent(new EventFiredMsg(message.get("eventName").getAsString(), message.getAsJsonObject("event")));
            // Fired events are serialised and then cleared, so each response carries only what
            // this request produced.
            String fired = new Gson().toJson(component.getClientEvents());
            component.getClientEvents().clear();
            send(exchange, "application/json", new ByteArrayInputStream(fired.getBytes(UTF_8)));
        });
        server.start();
        System.out.println("Perspective page: http://127.0.0.1:" + port + "/ (Ctrl-C stops the Gateway)");
    }

    /**
     * The page: React, the stand-in page script, the browser resources of the registered
     * components, and the example view.
     */
    private static InputStream page(PerspectiveContext perspective) throws IOException {
        // A set, so a resource shared by several components is linked once; the order of the tags
        // on the page is not fixed.
        Set<BrowserResource> resources = new HashSet<>();
        perspective.getComponentRegistry().getComponents().values().forEach(component -> resources.addAll(component.resources()));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>Drag and drop example</title></head><body>");
        PAGE_SCRIPTS.forEach(script -> html.append("<script src=\"/").append(script).append("\"></script>"));
        for (BrowserResource resource : resources) {
            html.append(resource.type() == BrowserResource.ResourceType.CSS
                ? "<link rel=\"stylesheet\" href=\"" + resource.path() + "\">"
                : "<script src=\"" + resource.path() + "\"></script>");
        }
        // The view file's text is inserted unchanged as the argument of renderPage, so it must be
        // a valid JavaScript expression such as a JSON object.
        html.append("<script>renderPage(").append(Files.readString(Path.of("example/view.json"))).append(")</script></body></html>");
        return new ByteArrayInputStream(html.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, String contentType, InputStream body) throws IOException {
        // null means not found: the reply is a 404 with no body, which is what length -1 signals.
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes;
        // try (body) closes the source stream even when reading fails.
        try (body) {
            bytes = body.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // The body was read in full first, so its exact length can be sent before getResponseBody
        // is written.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void designer() throws Exception {
        AbstractDesignerModuleHook hook = (AbstractDesignerModuleHook) loadHook(MODULE_FILE, "D");
        DesignerContext context = new DesignerContext();
        PerspectiveDesignerInterface perspective = new PerspectiveDesignerInterface(context);
        // The Designer hook gets its context and license in one startup call, with no separate
        // setup step as on the Gateway.
        hook.startup(context, new LicenseState());
        for (ComponentDescriptor component : perspective.getDesignerComponentRegistry().getComponents().values()) {
            System.out.printf("%s / %s (%s), icon %dx%d, events %s%n", component.paletteCategory(), component.name(),
                component.id(), component.icon().getIconWidth(), component.icon().getIconHeight(),
                component.events().stream().map(ComponentEventDescriptor::name).toList());
        }
        System.out.println("Design delegates: " + perspective.getComponentDesignDelegateRegistry().getDelegates().keySet());
        // The line after shutdown shows what is left in the palette, which the Designer hook test
        // expects to be empty.
        hook.shutdown();
        System.out.println("Palette after shutdown: " + perspective.getDesignerComponentRegistry().getComponents().keySet());
    }
}
