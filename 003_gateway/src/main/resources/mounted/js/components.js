/*
 * The drag and drop components in a Perspective page: Draggable, Droppable and Data Drop Container.
 */
(function (React, PerspectiveClient) {
    'use strict';

    const e = React.createElement;

    // The drag that a Draggable Container on this page has started, until it ends.
    let currentDrag = null;

    function fire(props, name, payload) {
        if (props.eventsEnabled) {
            props.componentEvents.fireComponentEvent(name, payload);
        }
    }

    class DraggableContainer extends PerspectiveClient.Component {
        onDragStart(event) {
            const { enabled, dragType, dragData } = this.props.props;
            if (!enabled) {
                return;
            }
            currentDrag = { dragType, dragData };
            event.dataTransfer.setData('text/plain', typeof dragData === 'string' ? dragData : JSON.stringify(dragData));
            fire(this.props, 'onDragStart', { dragType, dragData });
        }

        onDragEnd(event) {
            if (!this.props.props.enabled) {
                return;
            }
            fire(this.props, 'onDragEnd', Object.assign({}, currentDrag, { dropEffect: event.dataTransfer.dropEffect }));
            currentDrag = null;
        }

        render() {
            return e('div', Object.assign(this.props.emit({ classes: ['dragdrop-draggable'] }), {
                draggable: this.props.props.enabled,
                onDragStart: (event) => this.onDragStart(event),
                onDragEnd: (event) => this.onDragEnd(event)
            }), this.props.children);
        }
    }

    /**
     * What the two drop containers share: a drag is accepted while enabled when its dragType is one
     * of acceptedTypes; only an accepted drag is allowed to drop, highlights and fires events.
     */
    class DropContainer extends PerspectiveClient.Component {
        constructor(props) {
            super(props);
            this.state = { over: false };
        }

        handler(name, over) {
            return (event) => {
                const { enabled, acceptedTypes, dropEffect } = this.props.props;
                const drag = currentDrag;
                if (!drag || !enabled || acceptedTypes.indexOf(drag.dragType) < 0) {
                    return;
                }
                // Enter and leave between this container and its children are moves within it.
                if (name !== 'onDragOver' && event.relatedTarget && event.currentTarget.contains(event.relatedTarget)) {
                    return;
                }
                if (name !== 'onDragLeave') {
                    event.preventDefault();
                    event.dataTransfer.dropEffect = dropEffect;
                }
                this.setState({ over });
                if (name === 'onDrop') {
                    this.onDrop(drag, dropEffect);
                } else {
                    fire(this.props, name, { dragType: drag.dragType, dragData: drag.dragData });
                }
            };
        }

        render() {
            const classes = [this.className].concat(this.state.over ? ['dragdrop-highlight'] : []);
            return e('div', Object.assign(this.props.emit({ classes }), {
                onDragEnter: this.handler('onDragEnter', true),
                onDragOver: this.handler('onDragOver', true),
                onDragLeave: this.handler('onDragLeave', false),
                onDrop: this.handler('onDrop', false)
            }), this.props.children);
        }
    }

    class DroppableContainer extends DropContainer {
        get className() {
            return 'dragdrop-droppable';
        }

        onDrop(drag, dropEffect) {
            fire(this.props, 'onDrop', { dragType: drag.dragType, dragData: drag.dragData, dropEffect });
        }
    }

    class DataDropContainer extends DropContainer {
        get className() {
            return 'dragdrop-datadrop';
        }

        onDrop(drag) {
            this.props.delegate.requestUdtStructure(String(drag.dragData)).then((udtStructure) =>
                fire(this.props, 'onDrop', { dragType: drag.dragType, dragData: drag.dragData, udtStructure }));
        }
    }

    /**
     * Asks the Gateway for a tag's UDT structure; each udtStructureResponse settles the oldest
     * request still waiting.
     */
    class DataDropDelegate extends PerspectiveClient.ComponentStoreDelegate {
        constructor(store) {
            super(store);
            this.waiting = [];
        }

        requestUdtStructure(tagPath) {
            return new Promise((resolve) => {
                this.waiting.push(resolve);
                this.fireEvent('getUdtStructure', { tagPath });
            });
        }

        handleEvent(name, payload) {
            if (name === 'udtStructureResponse' && this.waiting.length > 0) {
                this.waiting.shift()(payload);
            }
        }
    }

    function dropProps(tree) {
        return {
            enabled: tree.read('enabled', true),
            acceptedTypes: tree.read('acceptedTypes', ['component']),
            dropEffect: tree.read('dropEffect', 'move')
        };
    }

    function register(type, component, getPropsReducer, createDelegate) {
        PerspectiveClient.ComponentRegistry.register({
            getComponentType: () => type,
            getViewComponent: () => component,
            getDefaultSize: () => ({ width: 200, height: 120 }),
            getPropsReducer,
            createDelegate
        });
    }

    register('dragdrop.draggable.container', DraggableContainer, (tree) => ({
        enabled: tree.read('enabled', true),
        dragType: tree.read('dragType', 'component'),
        dragData: tree.read('dragData', null)
    }));
    register('dragdrop.droppable.container', DroppableContainer, dropProps);
    register('dragdrop.data-drop.container', DataDropContainer, dropProps, (store) => new DataDropDelegate(store));
}(React, PerspectiveClient));
