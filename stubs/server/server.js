/*
 * Stands in for the app's backend, which can't be had: the mobile REST API under /api/mobile/
 * (https://api.teachlr.com/api/mobile/, the Retrofit services of model/remote) and the SCORM and
 * provider-catalog API under /v1/ (https://api.learnhub.example/v1/, the absolute URLs of
 * CourseService). seed.json beside it stands in for the backend's database: organizations and
 * their language texts, users, categories, courses with every lesson type, careers, catalogs,
 * notices, badges and meetings. Everything the app sends (sign-ins, enrolments, progress, notes,
 * questions, answers, deliveries, tracking...) is kept in memory, on top of the seed.
 * Start: node stubs/server/server.js --port N   (listens on 127.0.0.1 only; Node 20, no packages)
 */
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const port = Number(process.argv[process.argv.indexOf('--port') + 1]) || 8080;
const MAIN_DOMAIN = 'academiaccu';
const PAGE = 8;

/* ---------- state: the seed plus what requests add ---------- */

const byId = (list, id) => list.find(x => String(x.id) === String(id));

/* an organization may be written "like" another one, with only what differs */
const orgs = [];
for (const o of seed.organizations) orgs.push(o.like ? { ...byId(orgs, o.like), ...o } : o);
const db = {
  orgs, users: seed.users, courses: seed.courses, careers: seed.careers,
  categories: seed.categories, notices: seed.notices, badges: seed.badges, meetings: seed.meetings,
  catalogs: seed.catalogs, enrolments: seed.enrolments, careerUsers: seed.career_users, purchases: seed.purchases,
  questions: seed.questions, providers: seed.provider_users, tokens: {}, progress: {}, notes: [], visits: [], requests: [],
  places: [], polls: {}, deliveries: {}, attempts: {}, instances: {}, tracking: {}, pushTokens: {}
};
let nextId = 5000;
/* the address the request came to: the server hands out its own package files from there */
let origin = '';
const newId = () => ++nextId;
for (const p of seed.progress) db.progress[p.user + ':' + p.lesson] = p.completation;

const fmt = d => d.toISOString().slice(0, 19).replace('T', ' ');
const now = () => fmt(new Date());
const inDays = n => fmt(new Date(Date.now() + n * 864e5));

/* a file answered as it is, not as JSON */
class Raw { constructor(type, data) { this.type = type; this.data = data; } }

class Fail extends Error {
  constructor(status, body) { super(String(status)); this.status = status; this.body = body; }
}
const fail = (status, message) => new Fail(status, { message });
const need = (x, status = 404, what = 'Not found') => {
  if (x === undefined || x === null) throw fail(status, what);
  return x;
};

/* ---------- shapes the app's Gson reads ---------- */

/* levels as the app reads them: 0 the top role, below 2 may teach (User.hasBasicRole, hasElevatedRole) */
const ROLES = {
  admin: { id: 1, name: 'Administrator', slug: 'admin', description: 'Manages the school', level: 0 },
  instructor: { id: 3, name: 'Instructor', slug: 'instructor', description: 'Teaches courses', level: 1 },
  student: { id: 4, name: 'Student', slug: 'student', description: 'Takes courses', level: 4 }
};

function remoteUser(u) {
  return {
    id: u.id, email: u.email, username: u.username, last_login_at: u.last_login_at || u.created_at,
    created_at: u.created_at, deleted_at: null, num_visit: u.num_visit || 0,
    first_login_at: u.first_login_at || u.created_at, register_type: u.register_type || 'register',
    phone: u.phone || '', custom_login: false, subscriber: !!u.subscriber, client_id: null, temp_email: null,
    agree_terms: !!u.agree_terms, agree_terms_at: u.agree_terms_at || null,
    employee_number: u.employee_number || null, azure_id: u.azure_id || null, adfs_id: null,
    profile: {
      id: u.id, name: u.name, last_name: u.last_name, user_id: u.id, gender: u.gender || null, job: u.job || '',
      picture: 'https://cdn.example/avatars/' + u.username + '-', skills: null, gmt: u.gmt || '-04:00',
      about: u.about || null, language: u.language || 'es', country: u.country || '', city: u.city || '',
      organization_name: u.organization_name || '', identification_number: u.identification_number || '',
      department: u.department || '', zoom_id: '', stripe_id: null
    },
    roles: [ROLES[u.role] || ROLES.student],
    badges: (u.badges || []).map(b => byId(db.badges, b)).filter(Boolean),
    skills: (u.skills || []).map((tag, i) => ({ id: i + 1, tag })),
    work_experiences: (u.work || []).map((w, i) => ({ id: i + 1, user_id: u.id, employer_picture: null, ...w })),
    academics: (u.academics || []).map((a, i) => ({ id: i + 1, user_id: u.id, ...a })),
    custom_user_values: u.custom || {}
  };
}

/* the flat User entity of the session call */
function sessionUser(u, token) {
  const { profile, ...r } = remoteUser(u);
  return { ...r, ...profile, id: u.id, user_name: u.username, picture_url: profile.picture, is_subscriber: r.subscriber,
    use_custom_login: false, is_logged: true, token };
}

const userOf = id => byId(db.users, id);
const lessonsOf = c => c.chapters.flatMap(ch => ch.lessons.map(l => ({ ...l, chapter_id: ch.id })));
const findLesson = (c, id) => need(lessonsOf(c).find(l => String(l.id) === String(id)), 404, 'Lesson not found');
const detailLesson = (c, detailId) => need(lessonsOf(c).find(l => String(l.detail_id || l.id) === String(detailId)));
const done = (u, l) => db.progress[u.id + ':' + l.id] === 1;
const enrolment = (u, c) => u && db.enrolments.find(e => e.user === u.id && e.course === c.id);
const isInstructor = (u, c) => !!u && c.instructors.includes(u.id);

function percent(u, c) {
  const all = lessonsOf(c);
  return all.length ? Math.round(100 * all.filter(l => done(u, l)).length / all.length) : 0;
}

function reviewsOf(c) {
  return (c.reviews || []).map((r, i) => ({
    id: c.id * 100 + i, review: r.review, score: String(r.score), user_id: r.user,
    user: r.user ? remoteUser(userOf(r.user)) : null
  }));
}

function answerJson(a, q) {
  return { id: a.id, answer: a.answer, user_id: a.user, question_id: q.id, created_at: a.created_at,
    updated_at: a.created_at, user: remoteUser(userOf(a.user)) };
}

function questionJson(q) {
  return {
    id: q.id, question: q.question, user_id: q.user, question_table_id: q.lesson || q.course,
    question_table_type: q.lesson ? 'App\\Content' : 'App\\Course', created_at: q.created_at,
    updated_at: q.created_at, user: remoteUser(userOf(q.user)), answers: q.answers.map(a => answerJson(a, q))
  };
}

const questionsWhere = f => db.questions.filter(f).map(questionJson);

function contentUsers(u, c, l) {
  const vars = scosOf(l).map(s => ({ identifier: s.identifier, status: scoStatus(u, l, s) }));
  return { id: l.id * 1000 + u.id, content_id: l.id, user_id: u.id, completation: done(u, l) ? 1 : 0, scorm_vars: vars };
}

function detailJson(c, l) {
  return {
    id: l.detail_id || l.id, title: l.title, number: l.number || 1, type: l.type == null ? null : String(l.type),
    description: l.description || null, resource: (l.resource || (l.type === 6 ? packageUrl(c, l) : '')).replace(/^\/files\//, origin + '/files/'), resource_name: l.resource_name || '',
    duration: l.duration || 0, preview: !!l.preview, thumb: null,
    attachments: (l.attachments || []).map(a => ({ ...a })), question_count: l.assessment ? l.assessment.questions.length : null,
    topic: l.topic || null, gmt_time: l.in_days != null ? inDays(l.in_days) : null, offset: l.offset || '+00:00',
    join_url: l.join_url || null, start_url: l.start_url || null, meeting_url: l.join_url || null,
    json_data: l.json_data || {}, video_resource: null, video_type: String(l.video_type || 0), external: !!l.external,
    recordings_json: l.recordings ? JSON.stringify({ recording_files: l.recordings }) : null,
    settings_json: l.assessment ? { question_set: l.assessment.questions.length } : null, picture: null, questions: []
  };
}

function lessonJson(c, l, u, withUser) {
  const created = c.created_at || '2024-01-10 09:00:00';
  const j = {
    id: l.id, order: l.order || 1, detail_id: l.detail_id || l.id, detail_type: 'App\\' + l.kind,
    chapter_id: l.chapter_id, created_at: created, updated_at: created, available_at: null,
    detail: detailJson(c, l), questions: questionsWhere(q => q.lesson === l.id && !q.forum)
  };
  if (withUser && u) {
    const cu = contentUsers(u, c, l);
    j.user_info = [{ id: cu.id, user_id: u.id, completation: cu.completation }];
    j.content_users = [cu];
  }
  return j;
}

function sequenceOf(c, u) {
  if (!c.sequence || !u) return null;
  const ids = lessonsOf(c).filter(l => !done(u, l)).map(l => l.id);
  return { by_chapter: false, by_lesson: true, by_date: false, ids };
}

function placesOf(c) {
  if (!c.places) return [];
  const taken = db.enrolments.filter(e => e.course === c.id).length;
  return [{ id: c.id, expiration_date: '2030-12-31 23:59:59', total_places: c.places,
    remaining_places: Math.max(0, c.places - taken), blocked_places: 0, current: true, course_id: c.id }];
}

/* Course in a list (full=false), with its content (details) or with the user's data (dashboard) */
function courseJson(c, u, full, dashboard) {
  const e = enrolment(u, c), pct = e ? percent(u, c) : 0;
  const scores = (c.reviews || []).map(r => Number(r.score));
  const rate = scores.length ? (scores.reduce((a, b) => a + b, 0) / scores.length).toFixed(1) : '0';
  const withUser = !!(dashboard && (e || isInstructor(u, c)));
  return {
    id: c.id, title: c.title, headline: c.headline, slug: c.slug, cover: 'https://cdn.example/covers/' + c.slug,
    description: c.description, instructions: c.instructions || null, audience: c.audience || null,
    status: c.status || '2', is_public: !!c.is_public, marketplace_id: c.marketplace_id || 0, expired: false, blocked: false,
    nu_rate: rate, total_rate: rate, nu_purchased: '0', nu_visit: db.visits.filter(v => v.course === c.id).length,
    price: c.price || 0, level: c.level || '0', video_promo_type: c.video_promo_type || '0',
    video_promo: c.video_promo || '-', show_notices: true,
    role: e ? 'student' : isInstructor(u, c) ? 'instructor' : null, activated_at: c.created_at,
    num_users: db.enrolments.filter(x => x.course === c.id).length,
    user_info: e ? [{ id: e.id, user_id: u.id, completation: pct }] : [],
    pivot: e ? { id: e.id, user_id: u.id, completation: pct, is_completed: pct === 100, completed_at: e.completed_at || null,
      assigned_at: e.created_at, last_visit_at: e.last_visit_at || null } : null,
    instructors: c.instructors.map(i => remoteUser(userOf(i))),
    chapters: full ? c.chapters.map(ch => ({ id: ch.id, title: ch.title, available_at: null,
      lessons: ch.lessons.map(l => lessonJson(c, { ...l, chapter_id: ch.id }, u, withUser)) })) : [],
    reviews: reviewsOf(c),
    objectives: (c.objectives || []).map((t, i) => ({ id: c.id * 10 + i, objective: t, order: i + 1 })),
    requirements: (c.requirements || []).map((t, i) => ({ id: c.id * 10 + i, requirement: t, order: i + 1 })),
    announcements: (c.announcements || []).map(a => ({ ...a, user_id: a.user, user: remoteUser(userOf(a.user)) })),
    settings: { id: c.id, course_id: c.id, deactivation_date: null, assignment_time: null, completation_setting: 0,
      sequence: c.sequence ? '1' : '0', price: (c.price || 0).toFixed(2), hide_playbar_wistia: false,
      hide_playbar_vimeo: false, hide_playbar_youtube: false, hide_playbar_audio: false },
    last_expirations: placesOf(c),
    certificates: e && pct === 100 ? [{ id: e.id, slug: c.slug + '-' + u.id }] : [],
    sequence: withUser ? sequenceOf(c, u) : null, forms: []
  };
}

function careerJson(k, u, full, dashboard) {
  const courses = k.courses.map(id => byId(db.courses, id)).filter(Boolean);
  const cu = u && db.careerUsers.find(x => x.user === u.id && x.career === k.id);
  const chosen = cu ? cu.electives || [] : [];
  const counted = courses.concat(chosen.map(id => byId(db.courses, id)));
  const pct = cu && counted.length ? Math.round(counted.reduce((s, c) => s + percent(u, c), 0) / counted.length) : 0;
  return {
    id: k.id, name: k.name, slug: k.slug, description: k.description, language: k.language || 'es',
    cover: 'https://cdn.example/covers/' + k.slug, hadeline: k.headline, level: k.level || '1', audience: null,
    instructions: k.instructions || null, num_users: db.careerUsers.filter(x => x.career === k.id).length,
    num_courses: courses.length, num_badges: (k.badges || []).length, num_electives: k.input_electives || 0,
    created_at: k.created_at, courses: full ? courses.map(c => courseJson(c, u, false)) : [],
    user_info: cu ? [{ id: cu.id, user_id: u.id, completation: pct }] : [],
    settings: { id: k.id, career_id: k.id, deactivation_date: null, assignment_time: null, completation_setting: 0,
      sequence: '0', price: (k.price || 0).toFixed(2), created_at: k.created_at, updated_at: null,
      start_date: null, end_date: null, input_electives: k.input_electives || 0, gmt_time_start: null,
      gmt_time_end: null, offset: '+00:00', set_price_certificate: false, price_certificate: '0',
      allow_autosubscribe_end_date: false },
    electives: full ? (dashboard ? chosen : k.electives || []).map(id => courseJson(byId(db.courses, id), u, false)) : [],
    badges: (k.badges || []).map(b => byId(db.badges, b)),
    objectives: (k.objectives || []).map((t, i) => ({ id: k.id * 10 + i, objective: t, order: i + 1 })),
    requirements: [],
    pivot: cu ? { id: cu.id, user_id: u.id, completation: pct, completed_at: pct === 100 ? now() : null,
      is_completed: pct === 100, sel_electives: chosen.length } : null,
    applicant: false, diplomas: cu && pct === 100 ? [{ id: cu.id, slug: k.slug + '-' + u.id }] : [],
    is_instructor: false
  };
}

function page(items, q, pathName) {
  const p = Math.max(1, Number(q.page) || 1), per = Number(q.limit) > 0 ? Number(q.limit) : PAGE;
  const last = Math.max(1, Math.ceil(items.length / per));
  const data = items.slice((p - 1) * per, p * per);
  const link = n => n >= 1 && n <= last && n !== p ? pathName + '?page=' + n : null;
  return { total: items.length, per_page: per, current_page: p, last_page: last, next_page_url: link(p + 1),
    prev_page_url: link(p - 1), from: data.length ? (p - 1) * per + 1 : 0, to: (p - 1) * per + data.length, data };
}

function sortBy(list, key, dir) {
  const sign = String(dir).toLowerCase() === 'desc' ? -1 : 1;
  return list.slice().sort((a, b) => (a[key] > b[key] ? 1 : a[key] < b[key] ? -1 : 0) * sign);
}

const search = (list, s, f = x => x.title) => s ? list.filter(x => f(x).toLowerCase().includes(String(s).toLowerCase())) : list;

/* courses sorted as the lists ask: o_title, o_last_visit_at, o_students_number, o_rating... */
function sortCourses(rows, sort, dir) {
  const key = { o_title: 'title', o_students_number: 'num_users', o_activated_at: 'activated_at',
    o_rating: 'nu_rate', o_visits: 'nu_visit', o_created_at: 'activated_at' }[sort];
  if (key) return sortBy(rows, key, dir);
  return sortBy(rows.map(r => ({ ...r, _k: (r.pivot && (sort !== 'o_assignment_date' && r.pivot.last_visit_at || r.pivot.assigned_at)) || '' })), '_k', dir)
    .map(({ _k, ...r }) => r);
}

function categoryMatch(c, cat, sub) {
  const hit = (v, id) => v == null || v === '' || v === 'all' || v === '0' || String(id) === String(v) ||
    (byId(db.categories.flatMap(x => [x, ...(x.subcategories || [])]), id) || {}).name === v;
  return hit(cat, c.category) && hit(sub, c.subcategory);
}

/* ---------- SCORM ---------- */

const scormIdOf = l => l.json_data && (l.type === 11 ? l.json_data.id : l.json_data.scorm_id);

/* the SCOs of a package: v1 lists its items, v2 nests them in a tree */
function scosOf(l) {
  const j = l.json_data || {};
  const walk = nodes => (nodes || []).flatMap(n => n.children ? walk(n.children) : [{ identifier: n.item.identifier, id: n.item.sco_id }]);
  if (l.type === 11) return walk(j.hierarchy);
  if (l.type === 6) return (j.items || []).map((f, i) => ({ identifier: f.identifierref, id: i + 1 }));
  return [];
}

/* a package's files, as the storage host serves them under /scorm_packages/<domain>/<package>/: the
   package is named by its course identifier or its folder, and its files are those of scorm/<folder>/ */
const packageOf = (o, name) => db.courses.filter(c => c.org === o.id).flatMap(lessonsOf).map(l => l.json_data || {})
  .find(j => j.package_folder && [j.course_identifier, j.package_folder].includes(name));
const packageUrl = (c, l) => origin + '/scorm_packages/' + byId(db.orgs, c.org).domain + '/' + l.json_data.package_folder + '/';

function scoStatus(u, l, s) {
  const t = db.tracking[[u.id, scormIdOf(l), s.id].join(':')];
  return t ? t.lesson_status : 'not attempted';
}

function scormLesson(scormId) {
  for (const c of db.courses) for (const l of lessonsOf(c))
    if (String(scormIdOf(l)) === String(scormId)) return [c, l];
  throw fail(404, 'SCORM not found');
}

/* the status of a whole package: completed when every SCO is completed or passed */
function scormStatus(u, c, l) {
  const st = scosOf(l).map(s => scoStatus(u, l, s));
  const ok = x => x === 'completed' || x === 'passed';
  const all = st.length && st.every(ok) ? (st.includes('passed') ? 'passed' : 'completed')
    : st.includes('failed') ? 'failed' : st.every(x => x === 'not attempted') ? 'not attempted' : 'incomplete';
  return [all, contentUsers(u, c, l)];
}

function commitSco(q) {
  const [c, l] = scormLesson(q.p.scorm);
  const raw = q.body.track || '{}';
  let track;
  try { track = JSON.parse(raw); } catch (e) { throw fail(422, 'track is not JSON'); }
  const core = (track.cmi && track.cmi.core) || track.core || track;
  const status = core.lesson_status || track.lesson_status || 'incomplete';
  const score = core.score ? String(core.score.raw ?? '') : track.score_raw != null ? String(track.score_raw) : null;
  const key = [q.user.id, q.p.scorm, q.p.sco].join(':');
  const old = db.tracking[key];
  db.tracking[key] = { id: old ? old.id : newId(), scorm_id: Number(q.p.scorm), scorm_sco_id: Number(q.p.sco),
    lesson_status: status, score_raw: score, tracking_data: { ...track, last_track_at: q.body.last_track_at || now() } };
  if (scormStatus(q.user, c, l)[0].match(/completed|passed/)) setProgress(q.user, c, l, 1);
  return db.tracking[key];
}

/* ---------- progress ---------- */

function setProgress(u, c, l, value) {
  db.progress[u.id + ':' + l.id] = Number(value) ? 1 : 0;
  const e = enrolment(u, c);
  if (e) { e.last_visit_at = now(); if (percent(u, c) === 100) e.completed_at = e.completed_at || now(); }
  return { data: contentUsers(u, c, l) };
}

/* ---------- assessments ---------- */

function attemptsOf(u, l) { return db.attempts[u.id + ':' + l.id] || (db.attempts[u.id + ':' + l.id] = []); }

/* scores one answer: choice answers list the picked options, boolean and open ones a response */
function scoreAnswer(question, given) {
  if (given == null) return false;
  let v = given;
  try { v = typeof given === 'string' ? JSON.parse(given) : given; } catch (e) { v = given; }
  if (question.type === 'open_question') return null;
  if (question.type === 'boolean') {
    const r = v && typeof v === 'object' ? v.response : v;
    return String(r) === String(question.correct);
  }
  const picked = (Array.isArray(v) ? v : [v]).filter(o => o != null && (typeof o !== 'object' || o.is_response !== false))
    .map(o => typeof o === 'object' ? Number(o.id ?? o.option_id) : Number(o)).sort();
  const right = question.correct.map(i => i + 1).sort();
  return picked.length === right.length && picked.every((x, i) => x === right[i]);
}

function lastAttemptJson(a, spec) {
  const total = spec.questions.length;
  /* each question's points (one when right) and its result as a key of the app's texts */
  const results = spec.questions.map((qq, i) => ({ number: i + 1, text: qq.text, score: a.results[i] === true ? 1 : 0,
    result: 'evaluation_module.' + (a.results[i] === null ? 'pending_review' : a.results[i] ? 'correct' : 'incorrect'),
    answer: (a.answers[i + 1] || {}).answer }));
  const correct = a.results.filter(r => r === true).length, pending = a.results.filter(r => r === null).length;
  const score = Math.round(100 * correct / total);
  return { approval_criteria: { minimum_score: spec.passing_score }, correct_answers: correct, total_answers: total,
    approved: score >= spec.passing_score, pending_reviews: pending, pending_questions: pending, score,
    max_score: 100, percentage: score, question_results: results };
}

function assessmentJson(u, l) {
  const spec = l.assessment, tries = attemptsOf(u, l).filter(a => a.finished);
  const last = tries[tries.length - 1];
  return {
    id: l.detail_id || l.id, has_attempts: spec.attempts - tries.length > 0,
    settings: { passing_score: spec.passing_score, has_time_limit: !!spec.time_limit, time_limit: spec.time_limit || 0,
      show_results: true, allow_review: true },
    attempts_info: { tries_left: spec.attempts - tries.length, start_date: last ? last.created_at : null,
      next_attempt_date: null, next_attempt_label: '', last_attempt: last ? lastAttemptJson(last, spec) : null }
  };
}

function instanceOf(q) {
  const inst = need(db.instances[q.p.inst], 404, 'Attempt not found');
  if (inst.user !== q.user.id) throw fail(403, 'Not your attempt');
  return inst;
}

/* ---------- polls ---------- */

function pollJson(c, l, u) {
  const spec = l.poll, votes = db.polls[l.id] || (db.polls[l.id] = {});
  const count = (qi, oi) => Object.values(votes).filter(v => v.picks[qi] === oi).length;
  const questions = spec.questions.map((qq, qi) => {
    const counts = qq.options.map((_, oi) => count(qi, oi)), max = Math.max(...counts);
    return { id: l.id * 10 + qi, question: qq.question, poll_id: l.id, created_at: c.created_at, updated_at: c.created_at,
      options: qq.options.map((o, oi) => ({ id: l.id * 100 + qi * 10 + oi, description: o, poll_question_id: l.id * 10 + qi,
        counter: counts[oi], max: max > 0 && counts[oi] === max, created_at: null, updated_at: null })) };
  });
  const mine = votes[u.id];
  const users = mine ? [{ ...remoteUser(u), poll_question_options: Object.entries(mine.picks).map(([qi, oi]) => {
    const o = questions[qi].options[oi];
    return { ...o, pivot: { user_id: u.id, poll_question_option_id: o.id, created_at: mine.at } };
  }) }] : [];
  return { id: l.id, title: l.title, mandatory: !!spec.mandatory, course_id: c.id, content_id: l.id,
    user_id: c.instructors[0], created_at: c.created_at, updated_at: c.created_at,
    num_respondents: Object.keys(votes).length, role: isInstructor(u, c) ? 'instructor' : 'student',
    questions, users, user: remoteUser(userOf(c.instructors[0])) };
}

/* ---------- assignments ---------- */

function assignmentJson(c, l, u) {
  const spec = l.assignment, owner = remoteUser(userOf(c.instructors[0]));
  const mine = db.deliveries[u.id + ':' + l.id];
  return {
    id: l.detail_id || l.id, title: l.title, description: spec.description, created_at: c.created_at,
    due_date: inDays(spec.due_in_days || 7), gmt_time: inDays(spec.due_in_days || 7), offset: '+00:00', base: spec.base || 10,
    resource: spec.resource ? JSON.stringify(spec.resource) : null, resource_type: spec.resource_type || null, owner,
    attachments: (spec.attachments || []).map((a, i) => ({ id: l.id * 10 + i, ...a })),
    interaction: mine ? { id: mine.id, assignment_id: l.id, user_id: u.id, grade: null, grade_perc: null, graded_at: null,
      created_at: mine.created_at, updated_at: null, replies: mine.replies } : null
  };
}

/* ---------- request reading ---------- */

function readBody(req) {
  return new Promise(resolve => {
    const chunks = [];
    req.on('data', c => chunks.push(c));
    req.on('end', () => resolve(Buffer.concat(chunks)));
  });
}

function parseMultipart(buf, type) {
  const boundary = (type.match(/boundary="?([^";]+)"?/) || [])[1], out = {};
  if (!boundary) return out;
  for (const part of buf.toString('latin1').split('--' + boundary)) {
    const i = part.indexOf('\r\n\r\n');
    if (i < 0) continue;
    const name = (part.slice(0, i).match(/name="([^"]*)"/) || [])[1];
    if (name != null) out[name] = Buffer.from(part.slice(i + 4).replace(/\r\n$/, ''), 'latin1').toString('utf8');
  }
  return out;
}

function parseBody(buf, type = '') {
  if (!buf.length) return {};
  if (type.includes('multipart/')) return parseMultipart(buf, type);
  const text = buf.toString('utf8');
  if (type.includes('json')) {
    try { return JSON.parse(text); } catch (e) { throw fail(400, 'Bad JSON'); }
  }
  return Object.fromEntries(new URLSearchParams(text));
}

const truthy = v => v === true || v === 'true' || v === '1' || v === 1;

/* ---------- routes ---------- */

const routes = [];
const OPEN = { open: true };
const route = (method, pattern, fn, opts = {}) => {
  const names = [];
  const rx = new RegExp('^' + pattern.replace(/:(\w+)/g, (_, n) => (names.push(n), '([^/]+)')) + '/?$');
  routes.push({ method, rx, names, fn, ...opts });
};
const M = '/api/mobile/:d', V = '/v1/:org';

function orgOf(domain, user) {
  if (domain === '[domain]') return byId(db.orgs, user ? user.org : null) || db.orgs.find(o => o.domain === MAIN_DOMAIN);
  return need(db.orgs.find(o => o.domain === domain || o.custom_domain === domain), 404, 'Platform not found');
}

const courseIn = (q, id) => {
  const c = need(byId(db.courses, id), 404, 'Course not found');
  if (c.org !== q.org.id) throw fail(404, 'Course not found');
  return c;
};
const courseBySlug = (q, slug) => need(db.courses.find(c => c.org === q.org.id && (c.slug === slug || String(c.id) === slug)),
  404, 'Course not found');

/* organization and texts */

function orgJson(o) {
  const { like, parent, custom_texts, ...org } = o;
  return org;
}

route('GET', M, q => ({ data: orgJson(q.org) }), OPEN);
route('GET', M + '/subportals', q => db.orgs.filter(o => o.id === q.org.id || o.parent === q.org.id)
  .map(o => ({ id: o.id, headline: o.headline, name: o.name, domain: o.domain, logo: o.logo })), OPEN);
/* the language asked for: the app sends its language as updated_at of the texts */
const langOf = q => [q.query.lang, q.query.updated_at, q.headers['accept-language'], q.org.iso_lang]
  .map(x => String(x || '').slice(0, 2)).find(x => seed.language_vars[x]) || 'es';

route('GET', M + '/userfields', q => seed.userfields.filter(f => f.org === q.org.id).map(({ org, options, ...f }) =>
  ({ ...f, options: Object.fromEntries(Object.entries(options).map(([k, v]) => [k, v[langOf(q)]])) })), OPEN);

function texts(q, custom) {
  const lang = langOf(q);
  return { ...seed.language_vars[lang], ...(custom && (q.org.custom_texts || {})[lang]), countries: seed.countries[lang] };
}
route('GET', M + '/language_vars', q => texts(q, false), OPEN);
route('GET', M + '/custom_language_vars', q => texts(q, true), OPEN);

/* sign-in, sign-up, session */

function missingFields(o, u) {
  const m = o.settings_json.mandatory_fields;
  return Object.keys(m).filter(k => m[k] && !(k.startsWith('field_') ? (u.custom || {})[k] : u[k === 'country' ? 'country' : k]));
}

function issue(u) {
  const token = crypto.randomBytes(24).toString('hex');
  db.tokens[token] = u.id;
  const first = !u.first_login_at;
  u.first_login_at = u.first_login_at || now();
  u.last_login_at = now();
  u.num_visit = (u.num_visit || 0) + 1;
  return { token, error_info: null, first_login: first, data: remoteUser(u) };
}

function applyUpdate(u, b) {
  for (const k of ['name', 'last_name', 'phone', 'department', 'job', 'city', 'identification_number',
    'organization_name', 'employee_number']) if (b[k]) u[k] = b[k];
  if (b.country_iso_code) u.country = b.country_iso_code;
  if (b.new_password) u.password = b.new_password;
  for (let i = 1; i <= 30; i++) if (b['field_' + i]) (u.custom = u.custom || {})['field_' + i] = b['field_' + i];
}

function finishLogin(q, u) {
  if (q.body.method === 'update_login') applyUpdate(u, q.body);
  if (q.body.language) u.language = q.body.language;
  if (missingFields(q.org, u).length) return { token: null, error_info: 'required_fields_error',
    first_login: !u.first_login_at, data: remoteUser(u) };
  return issue(u);
}

/* the body the custom (company) sign-in reads: code "default" shows the app's own text, another code its messages */
const badCredentials = custom => {
  const messages = { es: 'Usuario o contraseña inválidos', en: 'Invalid user or password' };
  const code = custom ? 'invalid_credentials' : 'default';
  return new Fail(400, { code, message: code, messages, lang: messages });
};

function login(q) {
  if (q.org.status === 'suspended') throw fail(402, 'School suspended');
  const b = q.body;
  if (truthy(b.social_login) && b.social_type) return socialLogin(q);
  let u;
  if (truthy(b.custom_token_login)) {
    u = db.users.find(x => x.org === q.org.id && x.login_token && x.login_token === b.email);
    if (!u) throw badCredentials();
  } else {
    const id = String(b.email || '').toLowerCase(), field = (q.org.settings_json.login_identifier || {}).value;
    u = db.users.find(x => x.org === q.org.id && [x.email, x.username, field && field !== 'none' ? x[field] || (x.custom || {})[field] : null]
      .some(v => v && String(v).toLowerCase() === id));
    if (!u || u.password !== b.password) throw badCredentials(truthy(b.custom_login));
  }
  return finishLogin(q, u);
}

function socialLogin(q) {
  if (q.org.status === 'suspended') throw fail(402, 'School suspended');
  const s = q.body.social_data || {}, type = q.body.social_type;
  const addon = (q.org.addons || []).find(a => a.name === type), o = q.org;
  const on = type === 'facebook' || (type === 'azure' ? o.enable_azuread_login && o.settings_json.azuread_login.status : addon && addon.status);
  if (!on) throw badCredentials();
  const email = String(s.email || s.principal_name || '').toLowerCase(), only = o.settings_json.google_login.domain;
  if (!email || (type === 'google' && only && !email.endsWith('@' + only))) throw badCredentials();
  let u = db.users.find(x => x.org === q.org.id && x.email.toLowerCase() === email);
  if (!u) {
    u = { id: newId(), org: q.org.id, username: email.split('@')[0] + nextId, email, password: null, role: 'student',
      name: s.name || s.full_name || '', last_name: s.last_name || '', job: s.job || '', phone: s.phone || '',
      azure_id: s.azure_id || null, register_type: type, created_at: now(), language: q.body.language || 'es' };
    db.users.push(u);
  }
  return finishLogin(q, u);
}

route('POST', M + '/login', login, OPEN);
route('POST', M + '/login/social', socialLogin, OPEN);

route('POST', M + '/register', q => {
  const b = q.body, o = q.org, su = o.settings_json.open_signup, errors = {};
  if (!su.status) throw new Fail(403, { errors: { signup_closed: ['Sign-up is closed'] } });
  const email = String(b.email || '').trim().toLowerCase();
  if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(email)) errors.invalid_email = ['Invalid e-mail'];
  if (db.users.some(u => u.org === o.id && u.email.toLowerCase() === email)) errors.email_taken = ['E-mail taken'];
  if (su.exclusive_domain && !su.exclusive_domain.split(',').some(d => email.endsWith(d.trim())))
    errors.domain_not_allowed = ['Domain not allowed'];
  if (!b.name || !b.last_name) errors.required_fields = ['Name and last name are required'];
  if (su.password && (!b.password || b.password !== b.confirm_password)) errors.passwords_dont_match = ['Passwords differ'];
  if (Object.keys(errors).length) throw new Fail(422, { errors });
  const u = { id: newId(), org: o.id, username: email.split('@')[0], email, role: 'student', created_at: now(),
    password: su.password ? b.password : null, register_type: 'register', language: b.language || o.iso_lang,
    agree_terms: truthy(b.agree_terms) };
  applyUpdate(u, b);
  db.users.push(u);
  return { data: true, email_sent: !su.password };
}, OPEN);

route('POST', M + '/password/email', q => {
  const email = String(q.body.email || '').toLowerCase();
  const u = need(db.users.find(x => x.org === q.org.id && (x.email.toLowerCase() === email || x.username === email)),
    404, 'E-mail not found');
  db.requests.push({ type: 'password_reset', user: u.id, at: now() });
  return { data: true };
}, OPEN);

route('POST', M + '/logout', q => {
  delete db.tokens[q.token];
  if (q.body.firebase) delete db.pushTokens[q.body.firebase];
  return { data: true };
});
route('GET', M + '/session', q => [sessionUser(q.user, q.token)]);
route('GET', M + '/user/profile', q => {
  delete db.tokens[q.token];
  return { value: issue(q.user).token };
});
route('GET', M + '/user/settings', q => ({ data: remoteUser(q.user) }));
route('GET', M + '/terms', q => ({ data: { enable_terms: q.org.enable_terms, terms: q.org.terms, terms_link: q.org.terms_link,
  agree_terms: !!q.user.agree_terms } }));
route('POST', M + '/user/terms', q => {
  if (q.body.user_id != null && Number(q.body.user_id) !== q.user.id) throw fail(403, 'Not your account');
  q.user.agree_terms = truthy(q.body.agree_terms);
  q.user.agree_terms_at = q.user.agree_terms ? now() : null;
  return { data: remoteUser(q.user) };
});
route('POST', M + '/user/push_token', q => {
  if (!q.body.token) throw fail(422, 'token is required');
  db.pushTokens[q.body.token] = { user: q.user.id, type: q.body.type, project: q.body.firebase_project };
  return { data: true };
});
route('POST', M + '/user/last_activity', q => ({ data: true, date: String(Math.floor(Date.now() / 1000)) }));
route('DELETE', M + '/user', q => {
  q.user.deleted_at = now();
  db.users = db.users.filter(u => u !== q.user);
  for (const t of Object.keys(db.tokens)) if (db.tokens[t] === q.user.id) delete db.tokens[t];
  return { data: true };
});

function visit(q, kind) {
  const id = Number(q.p.id);
  if (kind === 'course') {
    const c = courseIn(q, id), e = enrolment(q.user, c);
    if (e) e.last_visit_at = now();
  } else need(byId(db.careers, id), 404, 'Career not found');
  db.visits.push({ user: q.user.id, [kind]: id, view: q.body.view, type: q.body.type, time: q.body.time || 0, at: now() });
  return { data: true, date: String(Math.floor(Date.now() / 1000)) };
}
route('POST', M + '/visits/courses/:id', q => visit(q, 'course'));
route('POST', M + '/visits/careers/:id', q => visit(q, 'career'));

/* memberships of the course providers: id -1 means none */
route('GET', M + '/user/membership/:provider', q => {
  const m = (q.user.memberships || {})[q.p.provider];
  return m ? { id: q.user.id, created_at: q.user.created_at, updated_at: null, user_id: q.user.id, member: true }
    : { id: -1, created_at: now(), updated_at: null, user_id: q.user.id, member: false };
});

/* categories and course lists */

route('GET', M + '/categories', q => db.categories.filter(c => c.org === q.org.id).map(({ org, ...c }) => c));

function userCourses(q, which) {
  const u = q.user;
  let list = db.courses.filter(c => c.org === q.org.id);
  if (which === 'teaching') {
    list = list.filter(c => isInstructor(u, c));
    const f = q.query.filter;
    if (f === 'draft') list = list.filter(c => c.status === '0');
    if (f === 'deactivated') list = list.filter(c => c.status === '3');
    if (f === 'purchased') list = list.filter(c => c.price > 0);
  } else {
    list = list.filter(c => enrolment(u, c));
    list = list.filter(c => (percent(u, c) === 100) === (which === 'completed'));
  }
  const rows = search(list, q.query.search).map(c => courseJson(c, u, false));
  return page(sortCourses(rows, q.query.sort, q.query.dord), q.query, q.path);
}
for (const which of ['learning', 'completed', 'teaching']) route('GET', M + '/users/:name/courses/' + which, q => userCourses(q, which));

route('GET', M + '/courses/public', q => {
  const list = db.courses.filter(c => c.org === q.org.id && c.is_public && c.status === '2' &&
    categoryMatch(c, q.query.category, q.query.subcategory));
  const rows = search(list, q.query.search).map(c => courseJson(c, q.user, false));
  return page(sortCourses(rows, q.query.sort || 'o_title', q.query.dord), q.query, q.path);
});

route('POST', M + '/courses/request', q => {
  const again = db.requests.some(r => r.type === 'course' && r.user === q.user.id);
  if (!again) db.requests.push({ type: 'course', user: q.user.id, at: now() });
  return !again;
});

route('GET', M + '/notices', q => db.notices.filter(n => n.org === q.org.id && (!q.query.location || n.location === q.query.location) &&
  (!q.query.course_id || !n.course || String(n.course) === String(q.query.course_id)))
  .map(({ org, location, course, ...n }) => n));

route('GET', M + '/user/meetings', q => {
  const t = now(), f = q.query.filter;
  const list = db.meetings.filter(m => m.org === q.org.id && (m.hosts.includes(q.user.id) || m.guests.includes(q.user.id)))
    .map(m => ({ ...m, start_date: inDays(m.in_days) }))
    .filter(m => f === 'scheduled' ? m.start_date >= t : f === 'past' ? m.start_date < t : f === 'recorded' ? !!m.recording : true)
    .map(({ org, in_days, ...m }) => ({ ...m, guest_count: m.guests.length }));
  return page(sortBy(list, 'start_date', 'asc'), q.query, q.path);
});

/* one course */

route('GET', M + '/courses/:slug/details', q => ({ data: courseJson(courseBySlug(q, q.p.slug), q.user, true, false) }));
route('GET', M + '/courses/:slug/dashboard/student', q => {
  const c = courseBySlug(q, q.p.slug), e = enrolment(q.user, c);
  if (e) e.last_visit_at = now();
  return { data: courseJson(c, q.user, true, true) };
});
route('GET', M + '/courses/:cid/attachments', q => {
  const c = courseIn(q, q.p.cid);
  return { data: (c.attachments || []).concat(lessonsOf(c).flatMap(l => l.attachments || [])) };
});

route('POST', M + '/courses/users', q => {
  const b = q.body, c = courseIn(q, b.courses), target = need(userOf(Number(b.users)), 404, 'User not found');
  if (target.id !== q.user.id && q.user.role === 'student') throw fail(403, 'Not allowed');
  const e = enrolment(target, c);
  if (b.action === 'unsubscribe') {
    db.enrolments = db.enrolments.filter(x => x !== e);
    return { data: false };
  }
  if (!e) {
    const places = placesOf(c)[0];
    if (places && places.remaining_places <= 0) throw fail(409, 'no_places');
    /* the app's purchased flag proves nothing: the organization's places or a purchase held here decide */
    if (c.marketplace_id && !(places && places.current)) throw fail(402, 'The organization holds no places for this course');
    if (!c.marketplace_id && c.price > 0 && !db.purchases.some(x => x.user === target.id && x.course === c.id)) throw fail(402, 'Course must be bought');
    db.enrolments.push({ id: newId(), user: target.id, course: c.id, created_at: now(), last_visit_at: now() });
  }
  return { data: courseJson(c, target, false) };
});

route('POST', M + '/subscriptions/courses/:cid', q => {
  const c = courseIn(q, q.p.cid), b = q.body;
  if (!b.email || !b.name) throw fail(422, 'name and email are required');
  const r = { id: newId(), course: c.id, user: q.user.id, name: b.name, last_name: b.last_name, email: b.email,
    phone: b.phone, message: b.message, created_at: now() };
  db.places.push(r);
  return { data: r };
});

/* progress */

for (const at of ['/chapters/:ch/content/:lid', '/content/:lid']) route('PUT', M + '/courses/:cid' + at + '/viewed', q => {
  const c = courseIn(q, q.p.cid);
  return setProgress(q.user, c, findLesson(c, q.p.lid), q.body.completation);
});

function contentStatus(q) {
  for (const c of db.courses.filter(x => x.org === q.org.id)) {
    const l = lessonsOf(c).find(x => String(x.id) === q.p.lid);
    if (l) return scormStatus(q.user, c, l);
  }
  throw fail(404, 'Content not found');
}
for (const s of ['scormStatus', 'scormNewStatus']) route('GET', M + '/user/contents/:lid/' + s, contentStatus);

/* notes */

const noteJson = n => ({ id: n.id, annotation: n.annotation, user_id: n.user, content_id: n.lesson, created_at: n.created_at,
  updated_at: n.updated_at, chapter_id: n.chapter, content_order: n.content_order, chapter_order: n.chapter_order });
const myNote = q => {
  const n = need(db.notes.find(x => String(x.id) === q.p.nid && x.user === q.user.id), 404, 'Note not found');
  return n;
};

route('GET', M + '/courses/:cid/annotations', q => {
  courseIn(q, q.p.cid);
  return db.notes.filter(n => n.user === q.user.id && String(n.course) === q.p.cid).map(noteJson);
});
route('POST', M + '/courses/:cid/chapters/:ch/content/:lid/annotations', q => {
  const c = courseIn(q, q.p.cid), l = findLesson(c, q.p.lid);
  if (!String(q.body.annotation || '').trim()) throw fail(422, 'annotation is required');
  const chapterIndex = c.chapters.findIndex(ch => ch.id === l.chapter_id);
  const n = { id: newId(), user: q.user.id, course: c.id, chapter: l.chapter_id, lesson: l.id, annotation: q.body.annotation,
    created_at: now(), updated_at: now(), chapter_order: chapterIndex + 1,
    content_order: c.chapters[chapterIndex].lessons.findIndex(x => x.id === l.id) + 1 };
  db.notes.push(n);
  return { data: noteJson(n) };
});
route('PUT', M + '/courses/:cid/chapters/:ch/content/:lid/annotations/:nid', q => {
  const n = myNote(q);
  n.annotation = q.body.annotation;
  n.updated_at = now();
  return { data: noteJson(n) };
});
route('DELETE', M + '/courses/:cid/chapters/:ch/content/:lid/annotations/:nid', q => {
  const n = myNote(q);
  db.notes = db.notes.filter(x => x !== n);
  return { data: true };
});

/* questions and answers, forums */

function ask(q, where) {
  const text = String(q.body.question || '').trim();
  if (!text) throw fail(422, 'question is required');
  const item = { id: newId(), user: q.user.id, question: text, created_at: now(), answers: [], ...where };
  db.questions.push(item);
  return { data: questionJson(item) };
}

function reply(q) {
  const item = need(db.questions.find(x => String(x.id) === q.p.qid && x.course === Number(q.p.cid)), 404, 'Question not found');
  const text = String(q.body.answer || '').trim();
  if (!text) throw fail(422, 'answer is required');
  const a = { id: newId(), user: q.user.id, answer: text, created_at: now() };
  item.answers.push(a);
  return { data: answerJson(a, item) };
}

route('GET', M + '/courses/:cid/questions', q => ({ data: questionsWhere(x => x.course === courseIn(q, q.p.cid).id && !x.lesson) }));
route('POST', M + '/courses/:cid/questions', q => ask(q, { course: courseIn(q, q.p.cid).id }));
route('POST', M + '/courses/:cid/questions/:qid/answers', reply);
route('POST', M + '/courses/:cid/chapters/:ch/content/:lid/questions', q => {
  const c = courseIn(q, q.p.cid);
  return ask(q, { course: c.id, lesson: findLesson(c, q.p.lid).id });
});
route('POST', M + '/courses/:cid/chapters/:ch/content/:lid/questions/:qid/answers', reply);

route('GET', M + '/courses/:cid/forums/:fid/view', q => {
  const c = courseIn(q, q.p.cid), l = detailLesson(c, q.p.fid);
  return { ...lessonJson(c, l, q.user, true), questions: questionsWhere(x => x.forum === l.id) };
});
route('POST', M + '/courses/:cid/forums/:fid/questions', q => {
  const c = courseIn(q, q.p.cid), l = detailLesson(c, q.p.fid);
  return ask(q, { course: c.id, lesson: l.id, forum: l.id });
});
route('POST', M + '/courses/:cid/forums/:fid/questions/:qid/answers', reply);

/* polls */

route('GET', M + '/courses/:cid/polls/:pid/view', q => {
  const c = courseIn(q, q.p.cid);
  return pollJson(c, detailLesson(c, q.p.pid), q.user);
});
route('PUT', M + '/courses/:cid/dashboard/student/polls/:pid', q => {
  const c = courseIn(q, q.p.cid), l = detailLesson(c, q.p.pid), spec = l.poll;
  const vote = { at: now(), picks: {} };
  for (const a of q.body.answers || []) {
    const qi = Number(a.question_id) - l.id * 10, oi = Number(a.option_id) - l.id * 100 - qi * 10;
    if (!spec.questions[qi] || !spec.questions[qi].options[oi]) throw fail(422, 'Unknown question or option');
    vote.picks[qi] = oi;
  }
  if (!Object.keys(vote.picks).length) throw fail(422, 'answers are required');
  (db.polls[l.id] = db.polls[l.id] || {})[q.user.id] = vote;
  setProgress(q.user, c, l, 1);
  return { data: true };
});

/* assignments */

route('GET', M + '/courses/:cid/assignments/:aid/true', q => {
  const c = courseIn(q, q.p.cid);
  return assignmentJson(c, detailLesson(c, q.p.aid), q.user);
});
route('POST', M + '/courses/:cid/assignments/:aid/reply', q => {
  const c = courseIn(q, q.p.cid), l = detailLesson(c, q.p.aid), b = q.body, key = q.user.id + ':' + l.id;
  if (!b.description && !b['resources[0]']) throw fail(422, 'description or file is required');
  const d = db.deliveries[key] || (db.deliveries[key] = { id: newId(), created_at: now(), replies: [] });
  const files = Object.keys(b).filter(k => /^resources\[\d+\]$/.test(k)).map((k, i) => {
    const m = String(b[k]).match(/^data:([^;]*);base64,([\s\S]*)$/), name = b['filenames[' + i + ']'] || 'file';
    const size = m ? Buffer.from(m[2].replace(/\s/g, ''), 'base64').length : 0;
    return { id: newId(), name, url: 'https://cdn.example/deliveries/' + d.id + '/' + name, size };
  });
  d.replies.push({ id: newId(), assignment_user_id: d.id, type: b.type || 'delivery', description: b.description || '',
    user_id: q.user.id, created_at: now(), updated_at: null, owner: remoteUser(q.user), attachments: files });
  setProgress(q.user, c, l, 1);
  return { data: true };
});

/* assessments */

const A = M + '/courses/:cid/chapters/:ch/content/:lid';
route('GET', A + '/assessments/:aid/reassessment', q => {
  const c = courseIn(q, q.p.cid);
  return { data: assessmentJson(q.user, findLesson(c, q.p.lid)) };
});
route('POST', A + '/assessments/:aid/reassessment', q => {
  const c = courseIn(q, q.p.cid), l = findLesson(c, q.p.lid), spec = need(l.assessment);
  if (attemptsOf(q.user, l).filter(a => a.finished).length >= spec.attempts) throw fail(403, 'No attempts left');
  const inst = { id: newId(), user: q.user.id, course: c.id, lesson: l.id, answers: {}, created_at: now() };
  db.instances[inst.id] = inst;
  return { data: { id: inst.id, question_count: spec.questions.length, started_at: inst.created_at } };
});
function questionAt(q) {
  const inst = instanceOf(q), c = courseIn(q, inst.course), l = findLesson(c, inst.lesson);
  const n = Number(q.p.n), spec = need(l.assessment.questions[n - 1], 404, 'No such question');
  return { inst, c, l, n, spec };
}
route('GET', A + '/reassessment/:inst/questions/:n', q => {
  const { n, spec, inst } = questionAt(q);
  return { data: { number: n, text: spec.text, type: spec.type,
    options: (spec.type === 'boolean' ? ['true', 'false'] : spec.options || []).map((t, i) => ({ option_id: i + 1, text: t })), attachments: [],
    resource: null, image_url: '', media_id: '', answered: inst.answers[n] != null } };
});
route('PUT', A + '/reassessment/:inst/questions/:n', q => {
  const { inst, n } = questionAt(q);
  if (inst.finished) throw fail(409, 'Attempt already finished');
  inst.answers[n] = { answer: q.body.answer, time: q.body.time || 0 };
  return { data: true };
});
route('PUT', A + '/reassessment/:inst/finish', q => {
  const inst = instanceOf(q), c = courseIn(q, inst.course), l = findLesson(c, inst.lesson), spec = l.assessment;
  if (!inst.finished) {
    inst.finished = now();
    inst.results = spec.questions.map((qq, i) => scoreAnswer(qq, (inst.answers[i + 1] || {}).answer));
    attemptsOf(q.user, l).push(inst);
  }
  const last = lastAttemptJson(inst, spec), left = spec.attempts - attemptsOf(q.user, l).length;
  if (last.approved) setProgress(q.user, c, l, 1);
  return { data: { attempts_left: left, next_attempt_at: null, next_attempt_date: null, last_attempt: last } };
});

/* careers */

const careerBy = (q, key) => need(db.careers.find(k => k.org === q.org.id && (k.slug === key || String(k.id) === key)),
  404, 'Career not found');

route('GET', M + '/users/:name/careers', q => {
  const list = db.careers.filter(k => k.org === q.org.id && db.careerUsers.some(x => x.user === q.user.id && x.career === k.id));
  const rows = search(list, q.query.search, k => k.name).map(k => careerJson(k, q.user, false));
  return page(sortBy(rows, 'name', q.query.dord), q.query, q.path);
});
route('GET', M + '/careers/public', q => {
  const list = db.careers.filter(k => k.org === q.org.id && k.is_public && categoryMatch(k, q.query.category, q.query.subcategory));
  const key = { o_name: 'name', o_created_at: 'created_at', o_students_number: 'num_users' }[q.query.sort] || 'name';
  const rows = search(list, q.query.search, k => k.name).map(k => careerJson(k, q.user, false));
  return page(sortBy(rows, key, q.query.dord), q.query, q.path);
});
for (const s of ['/details', '/dashboard/student', '']) route('GET', M + '/careers/:key' + s, q => ({ data: careerJson(careerBy(q, q.p.key), q.user, true, s === '/dashboard/student') }));
route('POST', M + '/careers/users', q => {
  const k = careerBy(q, String(q.body.careers)), target = need(userOf(Number(q.body.users)), 404, 'User not found');
  if (target.id !== q.user.id && q.user.role === 'student') throw fail(403, 'Not allowed');
  const cu = db.careerUsers.find(x => x.user === target.id && x.career === k.id);
  if (q.body.action === 'unsubscribe') {
    db.careerUsers = db.careerUsers.filter(x => x !== cu);
    return { data: false };
  }
  if (k.price > 0 && !db.purchases.some(x => x.user === target.id && x.career === k.id)) throw fail(402, 'Career must be bought');
  if (!cu) {
    db.careerUsers.push({ id: newId(), user: target.id, career: k.id, electives: [] });
    for (const id of k.courses) if (!enrolment(target, byId(db.courses, id)))
      db.enrolments.push({ id: newId(), user: target.id, course: id, created_at: now() });
  }
  return { data: careerJson(k, target, false) };
});
route('POST', M + '/careers/:kid/users/:uid/electives', q => {
  const k = careerBy(q, q.p.kid), cu = need(db.careerUsers.find(x => x.user === Number(q.p.uid) && x.career === k.id),
    404, 'Not enrolled in this career');
  const ids = (q.body.courses || []).map(Number);
  if (!ids.length || ids.some(id => !(k.electives || []).includes(id))) throw fail(422, 'courses_not_assigned');
  if (ids.length > k.input_electives) throw fail(422, 'select_elective_courses_limit');
  cu.electives = ids;
  for (const id of ids) if (!enrolment(userOf(cu.user), byId(db.courses, id)))
    db.enrolments.push({ id: newId(), user: cu.user, course: id, created_at: now() });
  return { data: true };
});

/* course providers: requests for a place, catalogs, progress, enrolment */

route('POST', M + '/:provider/request/:item', q => {
  const ids = (q.body.user_ids || [q.user.id]).map(Number);
  const again = db.requests.some(r => r.type === q.p.provider && r.item === q.p.item && ids.includes(r.user));
  if (!again) for (const id of ids) db.requests.push({ type: q.p.provider, item: q.p.item, user: id, at: now() });
  return !again;
});

const PROVIDERS = { udemy: 'udemy', coursera: 'coursera', 'catalogs/ubits': 'ubits', 'catalogs/getabstract': 'getabstract' };

function providerRow(p, item, u, progress) {
  const base = { id: item.id, created_at: item.created_at || '2024-01-05 10:00:00', updated_at: '2024-01-05 10:00:00', [p + '_id']: item.id,
    catalog_id: 1, deep_link: 'https://' + p + '.example/course/' + item.slug, num_careers: 0, is_public: true,
    num_users: db.providers.filter(x => x.provider === p && x.item === item.id).length,
    details: { id: item.id, created_at: '2024-01-05 10:00:00', updated_at: '2024-01-05 10:00:00', content_id: String(item.id),
      content_type: 'course', title: item.title, headline: item.headline, description: item.description,
      instructors: item.instructors || [], slug: item.slug, cover: 'https://cdn.example/' + p + '/' + item.slug + '.jpg',
      level: item.level || 'beginner', language: item.language || 'en' } };
  const mine = db.providers.find(x => x.provider === p && x.item === item.id && x.user === u.id);
  const pivot = mine && { id: mine.id, [p + '_user_id']: u.id, [p + '_content_id']: item.id, completation: mine.completation,
    is_completed: mine.completation === 100, completed_at: null, last_visit_at: mine.at, created_at: mine.at, updated_at: mine.at };
  if (progress) return { ...base, blocked: false, pivot };
  return { ...base, users: mine ? [{ id: u.id, created_at: mine.at, updated_at: mine.at, [p + '_id']: item.id,
    user_id: u.id, member: true, pivot }] : [] };
}

for (const [seg, p] of Object.entries(PROVIDERS)) {
  route('GET', V + '/' + seg + '/contents/public', q => {
    /* sorted by what the app names: title, num_users, created_at */
    const rows = search(db.catalogs[p] || [], q.query.search).map(i => ({ title: i.title, ...providerRow(p, i, q.user, false) }));
    return page(sortBy(rows, q.query.sort || 'title', q.query.dir), { ...q.query, limit: 40 }, q.path);
  });
  route('GET', V + '/' + seg + '/users/:uid/contents', q => {
    const u = need(userOf(Number(q.p.uid)), 404, 'User not found');
    let mine = db.providers.filter(x => x.provider === p && x.user === u.id);
    if (q.query.filter === 'incomplete') mine = mine.filter(x => x.completation < 100);
    /* sorted by what the app names: title, last_visit_at or assignment_date (both the row's date) */
    const items = search(mine.map(x => ({ ...db.catalogs[p].find(i => i.id === x.item), last_visit_at: x.at, assignment_date: x.at })), q.query.search);
    return page(sortBy(items, q.query.sort || 'title', q.query.dir).map(i => providerRow(p, i, u, true)), { ...q.query, limit: 16 }, q.path);
  });
}
route('POST', V + '/:provider/contents/:item/users/enroll', q => {
  const p = q.p.provider.replace('catalogs/', ''), item = need((db.catalogs[p] || []).find(i => String(i.id) === q.p.item));
  const ids = (q.body.user_ids || []).map(Number);
  if (!ids.length) throw fail(422, 'user_ids is required');
  /* a provider's licence: only its members are enrolled; the others request a place */
  if (ids.some(id => !((userOf(id) || {}).memberships || {})[p])) throw fail(403, 'Not a member of ' + p);
  for (const id of ids) if (!db.providers.some(x => x.provider === p && x.item === item.id && x.user === id))
    db.providers.push({ id: newId(), provider: p, item: item.id, user: id, completation: 0, at: now() });
  return { status: 'enrolled', message: 'https://' + p + '.example/course/' + item.slug };
});

/* SCORM */

route('GET', V + '/lessons/scorm/:scorm/tracking', q => {
  const [, l] = scormLesson(q.p.scorm);
  return scosOf(l).map(s => db.tracking[[q.user.id, q.p.scorm, s.id].join(':')]).filter(Boolean);
});
route('GET', V + '/lessons/scorm/:scorm/files', q => {
  const j = scormLesson(q.p.scorm)[1].json_data;
  return j.urls || (j.items || []).map(f => f.href);
});
for (const s of ['commit', 'commitSync']) route('POST', V + '/lessons/scorm/:scorm/sco/:sco/' + s, commitSco);
const TYPES = { '.html': 'text/html', '.js': 'application/javascript', '.css': 'text/css', '.xml': 'text/xml' };
route('GET', '/scorm_packages/:d/:pkg/(.+)', q => {
  const root = path.join(__dirname, 'scorm', need(packageOf(q.org, q.p.pkg), 404, 'Package not found').package_folder);
  const file = path.join(root, decodeURIComponent(q.path.split('/').slice(4).join('/')));
  if (!file.startsWith(root + path.sep) || !fs.existsSync(file)) throw fail(404, 'File not found');
  return new Raw(TYPES[path.extname(file)] || 'application/octet-stream', fs.readFileSync(file));
}, OPEN);

/* ---------- server ---------- */

function who(req) {
  const h = String(req.headers.authorization || '');
  const token = h.replace(/^Bearer\s+/i, '').trim();
  const u = token && db.tokens[token] ? userOf(db.tokens[token]) : null;
  return { token, user: u };
}

async function handle(req, res) {
  const url = new URL(req.url, 'http://127.0.0.1');
  const pathName = url.pathname.replace(/\/+$/, '') || '/';
  const send = (status, body) => {
    const raw = body instanceof Raw, text = raw ? body.data : JSON.stringify(body);
    res.writeHead(status, { 'Content-Type': raw ? body.type : 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(text) });
    res.end(text);
    console.log(req.method, url.pathname + url.search, status);
  };
  if (pathName.startsWith('/files/')) return fs.readFile(path.join(__dirname, pathName), (err, data) => {
    res.writeHead(err ? 404 : 200, { 'Content-Type': 'application/pdf' });
    res.end(data);
    console.log(req.method, url.pathname, err ? 404 : 200);
  });
  try {
    const hits = routes.map(r => ({ r, m: pathName.match(r.rx) })).filter(x => x.m);
    const hit = hits.find(x => x.r.method === req.method);
    if (!hit) throw new Fail(hits.length ? 405 : 404, { message: hits.length ? 'Method not allowed' : 'No such endpoint' });
    const p = {};
    hit.r.names.forEach((n, i) => { p[n] = decodeURIComponent(hit.m[i + 1]); });
    const { token, user } = who(req);
    if (!hit.r.open && !user) throw fail(401, 'Unauthenticated.');
    const q = { p, token, user, headers: req.headers, path: url.pathname, query: Object.fromEntries(url.searchParams),
      body: parseBody(await readBody(req), req.headers['content-type']) };
    if (p.d !== undefined) {
      q.org = orgOf(p.d, user);
      if (user && user.org !== q.org.id) throw fail(401, 'Unauthenticated.');
    }
    if (p.name !== undefined && p.name !== '[userName]' && p.name !== user.username) throw fail(403, 'Not your account');
    if (p.org !== undefined && String(user.org) !== p.org) throw fail(404, 'Platform not found');
    origin = 'http://' + req.headers.host;
    send(200, hit.r.fn(q));
  } catch (e) {
    if (e instanceof Fail) return send(e.status, e.body);
    console.error(e);
    send(500, { message: 'Server error' });
  }
}

http.createServer(handle).listen(port, '127.0.0.1', () => console.log('listening on http://127.0.0.1:' + port));
