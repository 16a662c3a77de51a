// The real components.js inside the stand-in Perspective page, driven by drag events.
const { test } = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const path = require('node:path');
const { JSDOM } = require('jsdom');

const root = path.join(__dirname, '../../../..');
const scripts = ['node_modules/react/umd/react.development.js', 'node_modules/react-dom/umd/react-dom.development.js',
    'stubs/src/main/resources/perspective-page.js', '003_gateway/src/main/resources/mounted/js/components.js']
    .map((file) => fs.readFileSync(path.join(root, file), 'utf8'));

function page(view, fetch) {
    const window = new JSDOM('<!DOCTYPE html><body></body>', { runScripts: 'outside-only' }).window;
    window.fetch = fetch;
    scripts.forEach((script) => window.eval(script));
    window.renderPage(view);
    return window;
}

// The logged events, as [name, payload] without the component type.
function events(window) {
    return [...window.document.querySelectorAll('#event-log li')].map((line) => {
        const [, name, ...payload] = line.textContent.split(' ');
        return [name, JSON.parse(payload.join(' '))];
    });
}

function drag(window, index, type, dataTransfer) {
    const event = new window.Event(type, { bubbles: true, cancelable: true });
    event.dataTransfer = dataTransfer;
    window.document.querySelectorAll('[class*="dragdrop-"]')[index].dispatchEvent(event);
    return event;
}

const draggable = (props) => ({ type: 'dragdrop.draggable.container', props, children: ['drag me'] });

test('draggable fires start and end with its props, and nothing while disabled', () => {
    const window = page([draggable({ dragType: 'tag', dragData: 'x' }), draggable({ enabled: false })]);
    const transfer = { setData: (format, text) => (transfer[format] = text), dropEffect: 'none' };
    drag(window, 0, 'dragstart', transfer);
    drag(window, 0, 'dragend', transfer);
    drag(window, 1, 'dragstart', transfer);
    drag(window, 1, 'dragend', transfer);
    assert.strictEqual(transfer['text/plain'], 'x');
    assert.deepStrictEqual(events(window), [['onDragStart', { dragType: 'tag', dragData: 'x' }],
        ['onDragEnd', { dragType: 'tag', dragData: 'x', dropEffect: 'none' }]]);
});

test('droppable takes an accepted drag with its drop effect and refuses another type', () => {
    const window = page([draggable({ dragData: 7 }), draggable({ dragType: 'tag' }),
        { type: 'dragdrop.droppable.container', props: { dropEffect: 'copy' }, children: [] }]);
    const transfer = { setData() {}, dropEffect: 'none' };
    drag(window, 0, 'dragstart', transfer);
    const accepted = ['dragenter', 'dragover', 'dragleave', 'drop'].map((type) => drag(window, 2, type, transfer));
    assert.deepStrictEqual(accepted.map((event) => event.defaultPrevented), [true, true, false, true]);
    assert.strictEqual(transfer.dropEffect, 'copy');
    drag(window, 0, 'dragend', transfer);
    drag(window, 1, 'dragstart', transfer);
    const refused = ['dragenter', 'dragover', 'drop'].map((type) => drag(window, 2, type, transfer));
    assert.deepStrictEqual(refused.map((event) => event.defaultPrevented), [false, false, false]);
    const drop = { dragType: 'component', dragData: 7 };
    assert.deepStrictEqual(events(window).slice(1, 5), [['onDragEnter', drop], ['onDragOver', drop],
        ['onDragLeave', drop], ['onDrop', { ...drop, dropEffect: 'copy' }]]);
    assert.deepStrictEqual(events(window).slice(6).map(([name]) => name), ['onDragStart']);
});

test('data drop asks the Gateway for the tag structure and fires onDrop with it', async () => {
    const sent = [];
    const udtStructure = { members: { Speed: 'Float8' } };
    const window = page([draggable({ dragType: 'tag', dragData: '[default]Pump1' }),
        { type: 'dragdrop.data-drop.container', props: { acceptedTypes: ['tag'] }, children: [] }],
    async (url, request) => {
        sent.push([url, JSON.parse(request.body)]);
        return { json: async () => [{ eventName: 'udtStructureResponse', event: udtStructure }] };
    });
    const transfer = { setData() {}, dropEffect: 'none' };
    drag(window, 0, 'dragstart', transfer);
    drag(window, 1, 'drop', transfer);
    await new Promise((resolve) => setTimeout(resolve, 20));
    assert.deepStrictEqual(sent, [['/event', { id: '2', type: 'dragdrop.data-drop.container',
        eventName: 'getUdtStructure', event: { tagPath: '[default]Pump1' } }]]);
    assert.deepStrictEqual(events(window).pop(), ['onDrop', { dragType: 'tag', dragData: '[default]Pump1', udtStructure }]);
});
