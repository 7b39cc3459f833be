// Hidden views: password inputs and elements marked data-jalvibex-hidden or class jalvibex-hidden.
// Their bounds (CSS pixels of the document) go to the app through the JalvibexPageListener bridge,
// when injected, when the page changes and when asked by window.jalvibex.updateCurrentHiddenViews().
// Input focus is reported as "focus" and "blur". Lines are joined into one: end statements with ;
window.jalvibex = window.jalvibex || {};
window.jalvibex.updateCurrentHiddenViews = function () {
    var listener = window.JalvibexPageListener;
    if (!listener) { return; }
    var nodes = document.querySelectorAll('input[type=password], [data-jalvibex-hidden], .jalvibex-hidden');
    var views = [];
    for (var i = 0; i < nodes.length; i++) {
        var r = nodes[i].getBoundingClientRect();
        if (r.width > 0 && r.height > 0) {
            views.push({left: r.left + window.scrollX, top: r.top + window.scrollY,
                right: r.right + window.scrollX, bottom: r.bottom + window.scrollY});
        }
    }
    listener.onViewsUpdated(JSON.stringify(views));
};
document.addEventListener('focusin', function () {
    if (window.JalvibexPageListener) { window.JalvibexPageListener.onFocusChanged('focus'); }
}, true);
document.addEventListener('focusout', function () {
    if (window.JalvibexPageListener) { window.JalvibexPageListener.onFocusChanged('blur'); }
}, true);
var jalvibexUpdateTimer = null;
new MutationObserver(function () {
    clearTimeout(jalvibexUpdateTimer);
    jalvibexUpdateTimer = setTimeout(window.jalvibex.updateCurrentHiddenViews, 100);
}).observe(document.documentElement, {childList: true, subtree: true, attributes: true});
window.jalvibex.updateCurrentHiddenViews();
