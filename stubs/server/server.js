// Stand-in for the app's own server (not available here). Start: node stubs/server/server.js (PORT env, default 8080)
// Media paths in the data ("media/...") go out as addresses on the base the request came to; GET /media/<file>
// serves the PNGs in stubs/server/media (video and audio addresses stay unanswered).
'use strict';
const http = require('http'), crypto = require('crypto'), fs = require('fs');

const PORT = process.env.PORT || 8080;
const KEY = crypto.createHash('sha256').update('movie-link-secret', 'utf8').digest();

// AES-256-CBC, random IV, base64(IV || ciphertext): what util.CryptLib decrypts
function encrypt(plain) {
    const iv = crypto.randomBytes(16), c = crypto.createCipheriv('aes-256-cbc', KEY, iv);
    return Buffer.concat([iv, c.update(plain, 'utf8'), c.final()]).toString('base64');
}

const file = JSON.parse(fs.readFileSync(__dirname + '/movies.json', 'utf8'));
const movies = [];
for (const list of ['now_running', 'upcoming', 'previous'])
    for (const m of file[list])
        movies.push(Object.assign({}, file.defaults, m, {list, link: m.fplex_lng, fplex_lng: m.fplex_lng ? encrypt(m.fplex_lng) : ''}));

// state kept while running
const users = [], votes = {}, bookClicks = new Set(), clicks = {}, impressions = {}, orders = new Set(), bookings = [];
let seq = 0;

const pad = n => String(n).padStart(2, '0');
const today = () => { const d = new Date(); return d.getFullYear() + '-' + pad(d.getMonth() + 1) + '-' + pad(d.getDate()); };
const ok = (message, extra) => Object.assign({status: '1', message}, extra);
const fail = (message, extra) => Object.assign({status: '0', message}, extra);
const userData = u => ({id: u.id, email: u.email, dob: u.dob, mobile: u.mobile, name: u.name, ticket_bookd: u.ticket_bookd, points: u.points});
const booked = m => String(+m.tot_booked + bookings.filter(b => b.movie_id === m.id).length);
const voteCount = (m, v) => String(Object.keys(votes).filter(k => k.endsWith('|' + m.id) && votes[k] === v).length);

// a movie as the app reads it; uid "" gives the logged-out values
function view(m, uid) {
    const mine = votes[uid + '|' + m.id];
    const out = Object.assign({}, m, {
        tot_booked: booked(m), tot_click_yes: voteCount(m, 'yes'), tot_click_no: voteCount(m, 'no'),
        click_yes: mine === 'yes' ? '1' : '0', click_no: mine === 'no' ? '1' : '0',
        click_book: uid && bookClicks.has(uid + '|' + m.id) ? '1' : '',
        is_booked: uid && bookings.some(b => b.uid === uid && b.movie_id === m.id) ? '1' : '0'});
    delete out.list;
    delete out.link;
    return out;
}

const list = (name, uid) => ok(name + ' movies', {data: movies.filter(m => m.list === name).map(m => view(m, uid))});
const mobileOf = uid => { const u = users.find(x => x.id === uid); return u ? u.mobile : ''; };

function vote(p, m, v) {
    if (!p.uid) return fail('login required');
    votes[p.uid + '|' + m.id] = v;
    return ok('vote saved');
}

function click(kind, p, m) {
    clicks[kind + '|' + m.id] = (clicks[kind + '|' + m.id] || 0) + 1;
    if (kind === 'book' && p.uid) bookClicks.add(p.uid + '|' + m.id);
    return ok(kind + ' click saved');
}

// endpoints; m is the movie named by movie_id (if any)
const routes = {
    now_running: p => Object.assign(list('now_running', p.uid), {mobile_no: mobileOf(p.uid)}),
    upcoming: p => list('upcoming', p.uid),
    previous: p => list('previous', p.uid),
    movie_info: (p, m) => m ? ok('movie info', {mobile_no: mobileOf(p.uid), data: view(m, p.uid)})
        : fail('movie not found', {mobile_no: mobileOf(p.uid)}),
    movie_booked: (p, m) => m ? ok('booked count', {booked: booked(m)}) : fail('movie not found'),
    click_book: (p, m) => m ? click('book', p, m) : fail('movie not found'),
    click_trailer: (p, m) => m ? click('trailer', p, m) : fail('movie not found'),
    click_yes: (p, m) => m ? vote(p, m, 'yes') : fail('movie not found'),
    click_no: (p, m) => m ? vote(p, m, 'no') : fail('movie not found'),
    get_orderid: () => {
        const id = 'order_' + (++seq) + '_' + crypto.randomBytes(4).toString('hex');
        orders.add(id);
        return ok('order created', {order_id: id});
    },
    booked: (p, m) => {
        if (!orders.has(p.order_id)) return fail('unknown order');
        if (!m) return fail('movie not found');
        orders.delete(p.order_id);
        bookings.push({uid: p.uid, movie_id: m.id, order_id: p.order_id, amount: p.amount, payment_id: p.payment_id, date: today()});
        return ok('booking confirmed');
    },
    my_booking: p => ok('bookings', {data: bookings.filter(b => p.uid && b.uid === p.uid).map(b => {
        const m = movies.find(x => x.id === b.movie_id);
        // the app hands my_booking's fplex_lng to the player as it comes: plain here
        return Object.assign(view(m, p.uid), {fplex_lng: m.link, date: b.date, order_id: b.order_id, tot_booking: booked(m)});
    })}),
    admob_impression: p => {
        impressions[p.uid] = (impressions[p.uid] || 0) + 1;
        return ok('impression counted', {impressions: String(impressions[p.uid])});
    },
    user_register: p => {
        if (users.some(u => u.mobile === p.mobile)) return fail('mobile number already registered');
        const u = {id: String(users.length + 1), email: '', dob: '', mobile: p.mobile, name: '', ticket_bookd: '',
            points: '0', password: p.device_id, device_id: p.device_id, ip: p.ip};
        users.push(u);
        return ok('registered', {data: userData(u)});
    },
    user_login: p => {
        const u = users.find(x => x.mobile === p.mobile);
        if (!u) return fail('mobile number not registered');
        Object.assign(u, {device_id: p.device_id, ip: p.ip});
        return ok('logged in', {data: userData(u)});
    },
    user_profile_update: p => {
        const u = users.find(x => x.id === p.id);
        if (!u) return fail('user not found');
        for (const k of ['name', 'mobile', 'email', 'password', 'ticket_bookd']) u[k] = p[k] ?? u[k];
        return ok('profile updated');
    },
};

http.createServer((req, res) => {
    let body = '';
    req.on('data', c => body += c);
    req.on('end', () => {
        const path = req.url.split('?')[0].slice(1), p = Object.fromEntries(new URLSearchParams(body));
        if (path.startsWith('media/')) {
            const name = __dirname + '/media/' + path.slice(6).replace(/[^\w.-]/g, '');
            const found = path.endsWith('.png') && fs.existsSync(name);
            res.writeHead(found ? 200 : 404, {'Content-Type': found ? 'image/png' : 'text/plain'});
            res.end(found ? fs.readFileSync(name) : '');
            return console.log(new Date().toISOString(), req.method, '/' + path, '->', found ? 200 : 404);
        }
        p.uid = p.uid || '';
        const route = Object.hasOwn(routes, path) ? routes[path] : null;
        const out = route ? route(p, movies.find(m => m.id === p.movie_id)) : fail('not found');
        res.writeHead(route ? 200 : 404, {'Content-Type': 'application/json; charset=utf-8'});
        const base = 'http://' + req.headers.host + '/';
        res.end(JSON.stringify(out, (k, v) => typeof v === 'string' && v.startsWith('media/') ? base + v : v));
        console.log(new Date().toISOString(), req.method, '/' + path, JSON.stringify(p, (k, v) => k === 'password' ? '***' : v), '->', route ? 200 : 404, out.status, out.message);
    });
}).listen(PORT, '127.0.0.1', () => console.log('stand-in server on http://127.0.0.1:' + PORT + '/'));
