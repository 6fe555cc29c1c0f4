// Stand-in for the chat app's backend, for runs and tests only: the REST API and the Socket.IO
// namespace /chat that the app calls, with all state in memory, seeded from seed.json.
// Magic-link "e-mails" go to the log and to the stub-only GET /stub/outbox (with the device tokens).
// Usage: node server.js <port>   (listens on 127.0.0.1 only)
const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');
const seed = require('./seed.json');

const users = seed.users;
const conversations = seed.conversations;
const messages = seed.messages.map((m) => ({ content_type: 'text', reply_to_id: null, edited_at: null, deleted_at: null, ...m }));
const links = new Map(); // one-time magic-link token -> user id
const sessions = new Map(); // access token -> { userId, refreshToken }
const lastRead = new Map(); // `${conversationId}:${userId}` -> created_at of the last message read
const reactions = new Map(); // `${messageId}:${emoji}` -> Set of user ids
const outbox = [];
const deviceTokens = {}; // user id -> tokens

const token = () => crypto.randomBytes(24).toString('hex');
const now = () => new Date().toISOString();
const user = (id) => users.find((u) => u.id === id);
const conversation = (id) => conversations.find((c) => c.id === id);
const isMember = (c, userId) => !!c && c.members.some((m) => m.user_id === userId);
const messageDto = (m) => ({ ...m, sender: user(m.sender_id) || null });
const lastMessage = (c) => messages.filter((m) => m.conversation_id === c.id && !m.deleted_at).at(-1);
const unreadCount = (c, userId) => messages.filter((m) => m.conversation_id === c.id && m.sender_id !== userId &&
  !m.deleted_at && m.created_at > (lastRead.get(`${c.id}:${userId}`) || '')).length;
const conversationDto = (c, userId) => {
  const last = lastMessage(c);
  return {
    ...c,
    members: c.members.map((m) => ({ ...m, user: user(m.user_id) || null })),
    last_message: last ? messageDto(last) : null,
    unread_count: unreadCount(c, userId),
  };
};

function send(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(body === undefined ? '' : JSON.stringify(body));
}

const bearer = (req) => (req.headers.authorization || '').replace(/^Bearer /, '');

const routes = {
  'POST /api/auth/request-magic-link': (req, body) => {
    if (!body.email || !body.tenant_slug) return [400, { error: 'email and tenant_slug are required' }];
    if (body.tenant_slug !== seed.tenant.slug) return [404, { error: 'unknown tenant' }];
    const u = users.find((x) => x.email && x.email.toLowerCase() === String(body.email).toLowerCase());
    if (!u) return [404, { error: 'no such user in this tenant' }];
    const t = token();
    links.set(t, u.id);
    const mail = { to: u.email, token: t, link: `mirozo://auth/verify?token=${t}`, sent_at: now() };
    outbox.push(mail);
    console.log(`magic link for ${u.email}: ${mail.link}`);
    return [204];
  },
  'POST /api/auth/verify': (req, body) => {
    const userId = links.get(body.token);
    if (!userId) return [401, { error: 'invalid or used token' }];
    links.delete(body.token);
    const session = { userId, refreshToken: token() };
    const accessToken = token();
    sessions.set(accessToken, session);
    return [200, { accessToken, refreshToken: session.refreshToken, user: user(userId) }];
  },
  'POST /api/auth/refresh': (req, body, session) => {
    const accessToken = token();
    sessions.delete(bearer(req));
    sessions.set(accessToken, session);
    return [200, { accessToken }];
  },
  'POST /api/auth/logout': (req) => {
    sessions.delete(bearer(req));
    return [204];
  },
  'GET /api/users/me': (req, body, session) => [200, user(session.userId)],
  'PATCH /api/users/me': (req, body, session) => {
    if (typeof body.display_name !== 'string' || !body.display_name.trim()) return [400, { error: 'display_name must not be blank' }];
    // A status left out is cleared, as the app sends none for a blank one.
    Object.assign(user(session.userId), { display_name: body.display_name.trim(), status_text: body.status_text || null });
    return [200, user(session.userId)];
  },
  'POST /api/users/me/device-token': (req, body, session) => {
    if (!body.token) return [400, { error: 'token is required' }];
    (deviceTokens[session.userId] = deviceTokens[session.userId] || []).push(body.token);
    return [204];
  },
  'GET /api/conversations': (req, body, session) =>
    [200, conversations.filter((c) => isMember(c, session.userId)).map((c) => conversationDto(c, session.userId))],
  'GET /api/conversations/:id/messages': (req, body, session, id) => {
    const c = conversation(id);
    if (!c) return [404, { error: 'no such conversation' }];
    if (!isMember(c, session.userId)) return [403, { error: 'not a member' }];
    return [200, messages.filter((m) => m.conversation_id === id).map(messageDto)];
  },
  'GET /stub/outbox': () => [200, { emails: outbox, deviceTokens }],
};
const open = new Set(['POST /api/auth/request-magic-link', 'POST /api/auth/verify', 'GET /stub/outbox']);

const server = http.createServer((req, res) => {
  let raw = '';
  req.on('data', (chunk) => { raw += chunk; });
  req.on('end', () => {
    const path = req.url.split('?')[0];
    const id = (path.match(/^\/api\/conversations\/([^/]+)\/messages$/) || [])[1];
    const key = `${req.method} ${id ? '/api/conversations/:id/messages' : path}`;
    if (!routes[key]) return send(res, 404, { error: 'not found' });
    const session = sessions.get(bearer(req));
    if (!open.has(key) && !session) return send(res, 401, { error: 'unauthorized' });
    let body = {};
    try { body = raw ? JSON.parse(raw) : {}; } catch (e) { return send(res, 400, { error: 'invalid JSON' }); }
    const [status, answer] = routes[key](req, body, session, id && decodeURIComponent(id));
    send(res, status, answer);
  });
});

const chat = new Server(server).of('/chat');
chat.use((socket, next) => {
  const session = sessions.get(socket.handshake.auth && socket.handshake.auth.token);
  if (!session) return next(new Error('unauthorized'));
  socket.data.userId = session.userId;
  next();
});

const toMembers = (c) => chat.to(c.members.map((m) => `user:${m.user_id}`));
const toOthers = (socket, c) => socket.to(c.members.filter((m) => m.user_id !== socket.data.userId).map((m) => `user:${m.user_id}`));

chat.on('connection', (socket) => {
  const userId = socket.data.userId;
  socket.join(`user:${userId}`);
  socket.broadcast.emit('presence:changed', { userId, status: 'online' });
  const memberOf = (data) => {
    const c = conversation(data && data.conversationId);
    return isMember(c, userId) ? c : null;
  };
  const ownMessage = (data) => {
    const m = messages.find((x) => x.id === (data && data.messageId));
    return m && m.sender_id === userId && !m.deleted_at ? m : null;
  };

  socket.on('message:send', (data) => {
    const c = memberOf(data);
    if (!c || typeof data.content !== 'string' || !data.content.trim()) return;
    const m = { id: `m_${crypto.randomUUID()}`, conversation_id: c.id, sender_id: userId, content: data.content,
      content_type: data.contentType || 'text', reply_to_id: data.replyToId || null, edited_at: null, deleted_at: null, created_at: now() };
    messages.push(m);
    toMembers(c).emit('message:new', messageDto(m));
  });
  for (const [event, isTyping] of [['typing:start', true], ['typing:stop', false]]) {
    socket.on(event, (data) => {
      const c = memberOf(data);
      if (c) toOthers(socket, c).emit('typing:indicator', { conversationId: c.id, userId, isTyping });
    });
  }
  socket.on('message:read', (data) => {
    const c = memberOf(data);
    const m = c && messages.find((x) => x.id === data.messageId && x.conversation_id === c.id);
    if (!m) return;
    lastRead.set(`${c.id}:${userId}`, m.created_at);
    toMembers(c).emit('message:read:ack', { conversationId: c.id, messageId: m.id, userId });
  });
  socket.on('message:react', (data) => {
    const c = memberOf(data);
    if (!c || !data.emoji || !messages.some((x) => x.id === data.messageId && x.conversation_id === c.id)) return;
    const key = `${data.messageId}:${data.emoji}`;
    const who = reactions.get(key) || new Set();
    reactions.set(key, who);
    const action = who.delete(userId) ? 'remove' : (who.add(userId), 'add');
    toMembers(c).emit('message:reaction', { messageId: data.messageId, conversationId: c.id, userId, emoji: data.emoji, action });
  });
  // Edits and deletes of one's own messages, so that other members get message:updated / message:deleted.
  socket.on('message:edit', (data) => {
    const m = ownMessage(data);
    if (!m || typeof data.content !== 'string' || !data.content.trim()) return;
    Object.assign(m, { content: data.content, edited_at: now() });
    toMembers(conversation(m.conversation_id)).emit('message:updated', messageDto(m));
  });
  socket.on('message:delete', (data) => {
    const m = ownMessage(data);
    if (!m) return;
    m.deleted_at = now();
    toMembers(conversation(m.conversation_id)).emit('message:deleted', { messageId: m.id, conversationId: m.conversation_id });
  });
  socket.on('disconnect', async () => {
    if ((await chat.in(`user:${userId}`).fetchSockets()).length === 0) chat.emit('presence:changed', { userId, status: 'offline' });
  });
});

const port = Number(process.argv[2] || 3000);
server.listen(port, '127.0.0.1', () => console.log(`stub server listening on http://127.0.0.1:${port}/`));
