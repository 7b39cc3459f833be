// AJAX monitoring: each XMLHttpRequest of the page is kept in window.jalvibex.requests (the last 50),
// with its method, URL, status, time taken and response body cut to MAX_BODY_DATA_LENGTH characters.
// Lines are joined into one: end statements with ;
window.jalvibex = window.jalvibex || {};
window.jalvibex.requests = window.jalvibex.requests || [];
var jalvibexOpen = XMLHttpRequest.prototype.open;
var jalvibexSend = XMLHttpRequest.prototype.send;
XMLHttpRequest.prototype.open = function (method, url) {
    this.jalvibexRequest = {method: method, url: String(url)};
    return jalvibexOpen.apply(this, arguments);
};
XMLHttpRequest.prototype.send = function () {
    var xhr = this;
    var request = xhr.jalvibexRequest || {};
    request.start = Date.now();
    xhr.addEventListener('loadend', function () {
        request.status = xhr.status;
        request.duration = Date.now() - request.start;
        var body = (xhr.responseType === '' || xhr.responseType === 'text') ? xhr.responseText : '';
        request.body = body ? body.substring(0, MAX_BODY_DATA_LENGTH) : '';
        window.jalvibex.requests.push(request);
        if (window.jalvibex.requests.length > 50) { window.jalvibex.requests.shift(); }
        if (jalvibexIsDebug) { console.log('jalvibex ajax', request.method, request.url, request.status); }
    });
    return jalvibexSend.apply(this, arguments);
};
