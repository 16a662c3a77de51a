/*
 * Connects a drag-and-drop module to Ignition's gateway and Perspective. The gateway calls setup
 * before startup, which needs the stored context. Startup registers three component descriptors
 * and gives the droppable and data-drop types a delegate factory. Each delegate answers a client
 * "getUdtStructure" event by browsing the tags under the given path and replying with a nested
 * JSON map of their member names and data types. Shutdown unregisters the same descriptors and
 * delegate types, using the registries that startup stored in the shared fields.
 */
package com.dorravo.components.dragdrop.gateway;

import com.inductiveautomation.ignition.common.browsing.BrowseFilter;
import com.inductiveautomation.ignition.common.browsing.Results;
import com.inductiveautomation.ignition.common.gson.JsonObject;
import com.inductiveautomation.ignition.common.licensing.LicenseState;
import com.inductiveautomation.ignition.common.model.PlatformEdition;
import com.inductiveautomation.ignition.common.project.resource.adapter.ResourceTypeAdapterRegistry;
import com.inductiveautomation.ignition.common.sqltags.model.types.DataTypeEx;
import com.inductiveautomation.ignition.common.tags.browsing.NodeBrowseInfo;
import com.inductiveautomation.ignition.common.tags.browsing.NodeDescription;
import com.inductiveautomation.ignition.common.tags.config.types.TagObjectType;
import com.inductiveautomation.ignition.common.tags.model.TagPath;
import com.inductiveautomation.ignition.common.tags.paths.parser.TagPathParser;
import com.inductiveautomation.ignition.common.util.LoggerEx;
import com.inductiveautomation.ignition.gateway.dataroutes.RouteGroup;
import com.inductiveautomation.ignition.gateway.model.AbstractGatewayModuleHook;
import com.inductiveautomation.ignition.gateway.model.GatewayContext;
import com.inductiveautomation.ignition.gateway.tags.model.GatewayTagManager;
import com.inductiveautomation.ignition.gateway.web.models.ConfigCategory;
import com.inductiveautomation.ignition.gateway.web.models.IConfigTab;
import com.inductiveautomation.ignition.gateway.web.pages.config.overviewmeta.ConfigOverviewContributor;
import com.inductiveautomation.ignition.gateway.web.pages.status.overviewmeta.OverviewContributor;
import com.inductiveautomation.perspective.common.api.ComponentRegistry;
import com.inductiveautomation.perspective.gateway.api.Component;
import com.inductiveautomation.perspective.gateway.api.ComponentModelDelegate;
import com.inductiveautomation.perspective.gateway.api.ComponentModelDelegateRegistry;
import com.inductiveautomation.perspective.gateway.api.PerspectiveContext;
import com.inductiveautomation.perspective.gateway.messages.EventFiredMsg;
import com.dorravo.components.dragdrop.common.DragDropConstants;
import com.dorravo.components.dragdrop.common.component.DataDropContainer;
import com.dorravo.components.dragdrop.common.component.DraggableContainer;
import com.dorravo.components.dragdrop.common.component.DroppableContainer;

import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

public class DragDropGatewayHook extends AbstractGatewayModuleHook {

    /**
     * One logger is shared by the hook and every delegate instance; its name is fixed here, not
     * taken from the class.
     */
    private static final LoggerEx log = LoggerEx.newBuilder().build("DorraVo.gateway.PerspectiveDragAndDropGatewayHook");

    /**
     * Set in setup and read in startup; each delegate gets this same context, so all of them reach
     * the same tag manager.
     */
    private GatewayContext gatewayContext;
    private PerspectiveContext perspectiveContext;
    /**
     * Stays null if startup never ran or Perspective returned no registry; shutdown checks for
     * null before removing anything.
     */
    private ComponentRegistry componentRegistry;
    // Registry for the model delegates
    private ComponentModelDelegateRegistry modelDelegateRegistry;

    @Override
    public void setup(GatewayContext context) {
        // Nothing else is done here, because the Perspective registries are looked up later, in
        // startup.
        this.gatewayContext = context;
    }

    @Override
    public void startup(LicenseState activationState) {
        log.info("Starting up DragDrop GatewayHook...");
        // Both registries come from this one Perspective context, and shutdown uses the stored
        // references rather than looking them up again.
        this.perspectiveContext = PerspectiveContext.get(this.gatewayContext);
        this.componentRegistry = this.perspectiveContext.getComponentRegistry();
        // Get the model delegate registry from the context
        this.modelDelegateRegistry = this.perspectiveContext.getComponentModelDelegateRegistry();

        // Register the component descriptors with the registry
        if (this.componentRegistry != null) {
            // Each descriptor registered here is removed by its id in shutdown, so any descriptor
            // added here must also be removed there.
            this.componentRegistry.registerComponent(DraggableContainer.DESCRIPTOR);
            this.componentRegistry.registerComponent(DroppableContainer.DESCRIPTOR);
            this.componentRegistry.registerComponent(DataDropContainer.DESCRIPTOR);
        } else {
            // Startup only logs and goes on, so the delegates may still be registered even without
            // the components.
            log.error("Component registry not found, Drag and Drop components will fail.");
        }

        // Register the ComponentModelDelegate for the droppable and data-drop components
        // This is what will handle incoming events from the client.
        if (this.modelDelegateRegistry != null) {
            // Register for the droppable
            this.modelDelegateRegistry.register(
                    DragDropConstants.DROPPABLE_CONTAINER_TYPE,
                    component -> new DragDropModelDelegate(component, this.gatewayContext));

            // Register for the data-drop
            this.modelDelegateRegistry.register(
                    DragDropConstants.DATADROP_CONTAINER_TYPE,
                    component -> new DragDropModelDelegate(component, this.gatewayContext));
        } else {
            // The components may then be registered but have no delegate, so their getUdtStructure
            // events get no reply.
            log.error("Model delegate registry not found, Drag and Drop components will fail.");
        }
    }

    /**
     * This is the core backend logic. It is instantiated by the factories registered
     * in startup() for each instance of the droppable and data-drop components.
     */
    private static class DragDropModelDelegate extends ComponentModelDelegate {

        /**
         * Used only to reach the gateway tag manager when a UDT structure is requested.
         */
        private final GatewayContext context;

        protected DragDropModelDelegate(Component component, GatewayContext context) {
            super(component);
            this.context = context;
        }

        @Override
        protected void onStartup() {
            // Nothing to do at startup
        }

        @Override
        protected void onShutdown() {
            // Nothing to do at shutdown
        }

        /**
         * This method is called by Perspective when an event is fired from the component instance's client-side code.
         */
        @Override
        public void handleEvent(EventFiredMsg message) {
            // The base class handles the event first; only the UDT request is then handled here.
            super.handleEvent(message);

            String eventName = message.getEventName();
            JsonObject eventObject = message.getEvent();

            // Events with any other name, or without a tagPath field, are ignored and get no
            // response.
            if ("getUdtStructure".equals(eventName) && eventObject.has("tagPath")) {
                String tagPathString = eventObject.get("tagPath").getAsString();

                try {
                    GatewayTagManager tagManager = context.getTagManager();
                    // A malformed path string makes the parse fail, which falls to the outer catch
                    // and sends an empty reply.
                    TagPath tagPath = TagPathParser.parse(tagPathString);

                    // The browse runs asynchronously, so handleEvent returns before any reply is
                    // sent; the reply is fired later from the future's callback.
                    tagManager
                            .browseAsync(tagPath, new BrowseFilter())
                            .thenAccept(
                                    results -> {
                                        // This catches failures while building the structure,
                                        // including failures of the nested blocking browses, so
                                        // the client still gets a reply.
                                        try {
                                            JsonObject payload = buildUdtStructure(tagManager, tagPath, results);
                                            // Fire a response event back to the client
                                            fireEvent("udtStructureResponse", payload);
                                        } catch (Exception buildException) {
                                            log.error(
                                                    "Error building UDT structure for path: " + tagPathString,
                                                    buildException);
                                            // Send back an empty object on error
                                            fireEvent("udtStructureResponse", new JsonObject());
                                        }
                                    })
                            .exceptionally(
                                    ex -> {
                                        // Reached when the top-level browse future fails; the
                                        // client still receives a udtStructureResponse, just an
                                        // empty one.
                                        log.error("Error browsing UDT for path: " + tagPathString, ex);
                                        // Send back an empty object when the browse fails
                                        fireEvent("udtStructureResponse", new JsonObject());
                                        // exceptionally must return a value of the future's type,
                                        // which here is Void, so null is returned.
                                        return null;
                                    });

                } catch (Exception e) {
                    // This covers failures thrown before the future exists, such as getting the
                    // tag manager or parsing the path.
                    log.error(
                            String.format("Error initiating UDT structure request for path '%s'.", tagPathString), e);
                    // Fire an empty response to unblock the client-side promise
                    fireEvent("udtStructureResponse", new JsonObject());
                }
            }
            // Gateway can handle other events here if needed
        }

        /**
         * Recurses into container nodes with children. For example, members "Speed" (a Float8 tag)
         * and a folder "Config" holding "Max" give
         * {"members":{"Speed":"Float8","Config":{"members":{"Max":"Float8"},"dataType":"Folder"}}}.
         * Only nested levels carry a dataType; the top level has just members.
         */
        private JsonObject buildUdtStructure(GatewayTagManager tagManager, TagPath tagPath, Results<NodeDescription> browseResults) {
            JsonObject structure = new JsonObject();
            // "Unknown" never reaches the output, because each node overwrites dataType before it
            // is used.
            String dataType = "Unknown";
            JsonObject members = new JsonObject();

            // An empty browse yields {"members":{}}.
            for (NodeDescription node : browseResults.getResults()) {
                String memberName = node.getName();
                TagObjectType objType = node.getObjectType();
                // For containers other than Folder and UdtInstance, this enum name is what ends up
                // as the child structure's dataType.
                dataType = node.getDataType().name();

                // Leaves, and containers with no children, take the else branch and are stored as
                // a plain type string.
                if (node.hasChildren()
                        && (objType == TagObjectType.Folder
                                || objType == TagObjectType.UdtInstance
                                || objType == TagObjectType.UdtType
                                || objType == TagObjectType.Node)) {
                    TagPath childPath = tagPath.getChildPath(memberName);
                    // join blocks the callback thread until the child browse finishes; if the
                    // browse fails, the exception propagates up to handleEvent's inner catch.
                    Results<NodeDescription> childResults = tagManager.browseAsync(childPath, new BrowseFilter()).join();
                    JsonObject childStruct = buildUdtStructure(tagManager, childPath, childResults);

                    if (objType == TagObjectType.Folder) {
                        // Folders are labelled with the object type's text rather than the node's
                        // data type.
                        dataType = objType.toString();
                        members.addProperty(memberName, dataType);
                    } else if (objType == TagObjectType.UdtInstance) {
                        // For a UDT instance, the label is the name of the UDT definition the
                        // instance comes from, read through DataTypeEx.
                        NodeBrowseInfo nodeInfo = NodeBrowseInfo.create(tagPath, node);
                        DataTypeEx nodeType = new DataTypeEx(nodeInfo);
                        dataType = nodeType.getUDTParentType().getItemName();
                        members.addProperty(memberName, dataType);
                    }

                    // The child structure carries its own dataType, and the next line then stores it
                    // under the member name in place of any string entry added just above.
                    childStruct.addProperty("dataType", dataType);
                    members.add(memberName, childStruct);
                } else {
                    // A leaf member maps straight to the name of its data type.
                    members.addProperty(memberName, dataType);
                }
            }

            // If the browse returned no nodes, the result is {"members":{}}, the same shape the
            // client gets when a request fails.
            structure.add("members", members);
            return structure;
        }
    }

    @Override
    public void shutdown() {
        // Components are removed by descriptor id, which mirrors the registration done in startup.
        log.info("Shutting down Drag and Drop module and removing registered components.");
        if (this.componentRegistry != null) {
            this.componentRegistry.removeComponent(DraggableContainer.DESCRIPTOR.id());
            this.componentRegistry.removeComponent(DroppableContainer.DESCRIPTOR.id());
            this.componentRegistry.removeComponent(DataDropContainer.DESCRIPTOR.id());
        } else {
            // This happens when startup never ran or found no registry; the delegate cleanup below
            // is still attempted.
            log.warn("Component registry was null, could not unregister Drag and Drop components.");
        }

        // Clean up by removing all registered model delegates
        if (this.modelDelegateRegistry != null) {
            // Both type keys used in startup are removed, so no delegate factory outlives the
            // module.
            this.modelDelegateRegistry.remove(DragDropConstants.DROPPABLE_CONTAINER_TYPE);
            this.modelDelegateRegistry.remove(DragDropConstants.DATADROP_CONTAINER_TYPE);
        }
    }

    //
    // Boilerplate methods
    //
    @Override
    public List<? extends IConfigTab> getConfigPanels() {
        // The module contributes no configuration tabs to the gateway web interface.
        return null;
    }

    @Override
    public List<ConfigCategory> getConfigCategories() {
        return null;
    }

    @Override
    public Optional<String> getMountedResourceFolder() {
        // Static resources come from the "mounted" folder, exposed under the alias returned by
        // getMountPathAlias.
        return Optional.of("mounted");
    }

    @Override
    public void mountRouteHandlers(RouteGroup routes) {}

    @Override
    public Optional<String> getMountPathAlias() {
        return Optional.of(DragDropConstants.URL_ALIAS);
    }

    @Override
    public boolean isFreeModule() {
        // The module counts as free only when the gateway runs the Maker edition.
        return PlatformEdition.isMaker();
    }

    @Override
    public boolean isMakerEditionCompatible() {
        // The module declares itself usable on Maker edition gateways, matching the free-module
        // check above.
        return true;
    }

    @Override
    public Optional<OverviewContributor> getStatusOverviewContributor() {
        return Optional.empty();
    }

    @Override
    public Optional<ConfigOverviewContributor> getConfigOverviewContributor() {
        return Optional.empty();
    }

    @Override
    public void initializeResourceTypeAdapterRegistry(ResourceTypeAdapterRegistry registry) {}

    @Override
    public void onMountedResourceRequest(String resourcePath, HttpServletResponse response) {}
}
