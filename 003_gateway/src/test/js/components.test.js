// The real components.js inside the stand-in Perspective page, driven by drag events.
const { test } = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const path = require('node:path');
const { JSDOM } = require('jsdom');

const scripts = ['node_modules/react/umd/react.development.js', 'node_modules/react-dom/umd/react-dom.development.js',
    'stubs/perspective-page.js', '003_gateway/src/main/resources/mounted/js/components.js']
    .map((file) => fs.readFileSync(path.join(__dirname, '../../../..', file), 'utf8'));

function page(view, fetch) {
    const window = new JSDOM('<body></body>', { runScripts: 'outside-only' }).window;
    window.fetch = fetch;
    scripts.forEach((script) => window.eval(script));
    window.renderPage(view);
    return window;
}

// The logged events as [name, payload].
const events = (window) => [...window.document.querySelectorAll('#event-log li')].map((line) =>
    [line.textContent.split(' ')[1], JSON.parse(line.textContent.split(' ').slice(2).join(' '))]);

// Fires a drag event on the component at that index and returns it.
function drag(window, index, type, dataTransfer) {
    const event = new window.Event(type, { bubbles: true, cancelable: true });
    event.dataTransfer = dataTransfer;
    window.document.querySelectorAll('[class*="dragdrop-"]')[index].dispatchEvent(event);
    return event;
}

const draggable = (props) => ({ type: 'dragdrop.draggable.container', props, children: ['drag me'] });
const transfer = () => ({ setData(format, text) { this[format] = text; }, dropEffect: 'none' });

test('draggable fires start and end with its props, and nothing while disabled', () => {
    const window = page([draggable({ dragType: 'tag', dragData: 'x' }), draggable({ enabled: false })]);
    const data = transfer();
    ['dragstart', 'dragend'].forEach((type) => [0, 1].forEach((index) => drag(window, index, type, data)));
    assert.strictEqual(data['text/plain'], 'x');
    assert.deepStrictEqual(events(window), [['onDragStart', { dragType: 'tag', dragData: 'x' }],
        ['onDragEnd', { dragType: 'tag', dragData: 'x', dropEffect: 'none' }]]);
});

test('droppable takes an accepted drag with its drop effect and refuses another type', () => {
    const window = page([draggable({ dragData: 7 }), draggable({ dragType: 'tag' }),
        { type: 'dragdrop.droppable.container', props: { dropEffect: 'copy' } }]);
    const data = transfer();
    const over = (types) => types.map((type) => drag(window, 2, type, data).defaultPrevented);
    drag(window, 0, 'dragstart', data);
    assert.deepStrictEqual(over(['dragenter', 'dragover', 'dragleave', 'drop']), [true, true, false, true]);
    assert.strictEqual(data.dropEffect, 'copy');
    drag(window, 0, 'dragend', data);
    drag(window, 1, 'dragstart', data);
    assert.deepStrictEqual(over(['dragenter', 'dragover', 'drop']), [false, false, false]);
    const drop = { dragType: 'component', dragData: 7 };
    assert.deepStrictEqual(events(window).map(([name, payload]) => name === 'onDragStart' ? name : [name, payload]),
        ['onDragStart', ['onDragEnter', drop], ['onDragOver', drop], ['onDragLeave', drop],
            ['onDrop', { ...drop, dropEffect: 'copy' }], ['onDragEnd', { ...drop, dropEffect: 'copy' }], 'onDragStart']);
});

test('data drop asks the Gateway for the tag structure and fires onDrop with it', async () => {
    const sent = [];
    const udtStructure = { members: { Speed: 'Float8' } };
    const window = page([draggable({ dragType: 'tag', dragData: '[default]Pump1' }),
        { type: 'dragdrop.data-drop.container', props: { acceptedTypes: ['tag'] } }],
    async (url, request) => {
        sent.push([url, JSON.parse(request.body)]);
        return { json: async () => [{ eventName: 'udtStructureResponse', event: udtStructure }] };
    });
    drag(window, 0, 'dragstart', transfer());
    drag(window, 1, 'drop', transfer());
    await new Promise((resolve) => setTimeout(resolve, 20));
    assert.deepStrictEqual(sent, [['/event', { id: '2', type: 'dragdrop.data-drop.container',
        eventName: 'getUdtStructure', event: { tagPath: '[default]Pump1' } }]]);
    assert.deepStrictEqual(events(window).pop(), ['onDrop', { dragType: 'tag', dragData: '[default]Pump1', udtStructure }]);
});
