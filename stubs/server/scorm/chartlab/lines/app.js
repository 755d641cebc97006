/* SCO "Lines": shows a series as a line of points, and reports "passed" with a score when Done is pressed. */
function findApi(w) {
  for (var i = 0; w && i < 10; i++, w = w.parent) { if (w.API) return w.API; if (w === w.parent) break; }
  return null;
}
var api = findApi(window);
if (api) api.LMSInitialize('');
document.getElementById('chart').textContent = [1, 4, 2, 6].map(function (n) { return new Array(n + 1).join(' ') + '*'; }).join('\n');
document.getElementById('done').onclick = function () {
  if (!api) return;
  api.LMSSetValue('cmi.core.lesson_status', 'passed');
  api.LMSSetValue('cmi.core.score.raw', '90');
  api.LMSCommit('');
};
window.onunload = function () { if (api) api.LMSFinish(''); };
