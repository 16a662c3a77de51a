/*
 * Stand-in for the Perspective client in a browser page. It sets the global PerspectiveClient with
 * what module scripts call (ComponentRegistry.register, Component, ComponentStoreDelegate) and does
 * the page's part: renderPage(view) renders a view through the registered metas, logs every fired
 * component event, and relays delegate events to the Gateway as POST /event.
 */
(function () {
    'use strict';

    const metas = {};
    let nextId = 1;

    class ComponentStoreDelegate {
        constructor(store) {
            this.store = store;
        }

        // Sends an event to the Gateway's model delegate and hands on each event that it fires back.
        fireEvent(eventName, event) {
            const body = JSON.stringify({ id: this.store.id, type: this.store.type, eventName, event });
            fetch('/event', { method: 'POST', headers: { 'Content-Type': 'application/json' }, body })
                .then((response) => response.json())
                .then((fired) => fired.forEach((message) => this.handleEvent(message.eventName, message.event)));
        }

        handleEvent() {
        }
    }

    window.PerspectiveClient = {
        Component: class Component extends React.Component {},
        ComponentStoreDelegate,
        ComponentRegistry: {
            register(meta) {
                metas[meta.getComponentType()] = meta;
            }
        }
    };

    function logEvent(type, name, payload) {
        const line = document.createElement('li');
        line.textContent = type + ' ' + name + ' ' + JSON.stringify(payload);
        document.getElementById('event-log').appendChild(line);
    }

    // A view node is {type, props, children} or plain text.
    function render(node, key) {
        if (typeof node === 'string') {
            return node;
        }
        const meta = metas[node.type];
        const values = node.props || {};
        const store = { id: String(nextId++), type: node.type };
        return React.createElement(meta.getViewComponent(), {
            key,
            props: meta.getPropsReducer({ read: (name, fallback) => (name in values ? values[name] : fallback) }),
            emit: (options) => ({ className: ((options && options.classes) || []).join(' ') }),
            delegate: meta.createDelegate ? meta.createDelegate(store) : undefined,
            componentEvents: { fireComponentEvent: (name, payload) => logEvent(node.type, name, payload) },
            eventsEnabled: true
        }, (node.children || []).map(render));
    }

    window.renderPage = function (view) {
        const root = document.createElement('div');
        const log = document.createElement('ol');
        log.id = 'event-log';
        document.body.append(root, log);
        ReactDOM.flushSync(() => ReactDOM.createRoot(root).render(view.map(render)));
    };
}());
