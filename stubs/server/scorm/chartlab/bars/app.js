/* SCO "Bars": draws a bar chart in text, and reports "completed" with a score when Done is pressed. */
function findApi(w) {
  for (var i = 0; w && i < 10; i++, w = w.parent) { if (w.API) return w.API; if (w === w.parent) break; }
  return null;
}
var api = findApi(window);
if (api) api.LMSInitialize('');
document.getElementById('chart').textContent = [3, 5, 2].map(function (n) { return new Array(n + 1).join('#'); }).join(' | ');
document.getElementById('done').onclick = function () {
  if (!api) return;
  api.LMSSetValue('cmi.core.lesson_status', 'completed');
  api.LMSSetValue('cmi.core.score.raw', '100');
  api.LMSCommit('');
};
window.onunload = function () { if (api) api.LMSFinish(''); };
