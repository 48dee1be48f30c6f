// Injected by WebHelper into every HTML page it loads. Images keep their aspect ratio at the
// width WebHelper's CSS gives them; a tap on one asks the app (JS bridge "app") to preview it.
window.addEventListener('load', function () {
    var imgs = document.getElementsByTagName('img');
    for (var i = 0; i < imgs.length; i++) {
        imgs[i].style.height = 'auto';
        imgs[i].onclick = (function (index) {
            return function () {
                if (window.app) app.preview(index);
            };
        })(i);
    }
});

// Called by the app (BaseJsBridge.preview) with the outer scroll offset in device px, the screen
// density and the image index; answers with the image's source and its on-screen rectangle.
function preview(scrollHeight, scale, index) {
    var img = document.getElementsByTagName('img')[index];
    if (!img || !window.app) return;
    var r = img.getBoundingClientRect();
    app.imgPreview(img.src, Math.round(r.left * scale), Math.round(r.top * scale - scrollHeight),
        Math.round(r.width * scale), Math.round(r.height * scale));
}
