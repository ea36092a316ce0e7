-- Sample data for the corpus schema (db/setup.sh loads it after schema.sql).
-- Ids share the one sequence, which is set past them at the end.

insert into corpus.person (id, first, middle, last, akafirst, email, officephone, homephone, cellphone, labphone, faxphone, organization, personalhref, bio, picturehref, eid, vip, type, weight) values
(1, 'Alice', '', 'Anders', 'Ali', 'alice.anders@example.com', '(412) 555-0101', '412-555-0102', '', '', '', 'Example University', 'http://www.example.com/~alice', 'Chairs the conference.', '', 'p1', 'true', 'www', 5),
(2, 'Bruno', '', 'Baker', '', 'bruno.baker@example.com', '(412) 555-0111', '', '412 555 0113', '', '', 'Example University', '', 'Keynote speaker.', '', 'p2', 'false', null, 3),
(3, 'Carla', 'M', 'Chen', '', 'carla.chen@example.org', '(617) 555-0121', '', '', '', '', 'Sample Labs', '', '', '', 'p3', 'false', null, 2),
(4, 'Dmitri', '', 'Dorn', 'Dima', 'dmitri.dorn@example.org', '(650) 555-0131', '', '', '412-555-0134', '', 'Sample Labs', '', '', '', 'p4', 'false', null, 1),
(5, 'Erin', '', 'Evans', '', 'erin.evans@example.net', '(412) 555-0141', '', '', '', '412-555-0145', 'Conference Office', '', 'Runs the registration desk.', '', 'p5', 'true', null, 4),
(6, 'Felix', '', 'Fischer', '', 'felix.fischer@example.net', '(412) 555-0151', '', '', '', '', 'Catering Co', '', '', '', 'p6', 'false', null, 1);

insert into corpus.location (id, caption, building, floor, type, eid, footprint, x, y, z, width, length, height, cost, microphones, podiums, projector, stations, computers) values
(11, 'Room 101', 'Hall A', '1', 'lecture', 'r1', 120, 0, 0, 0, 10, 12, 4, 300, 2, 1, 1, 0, 1),
(12, 'Room 205', 'Hall A', '2', 'meeting', 'r2', 40, 10, 0, 1, 5, 8, 3, 100, 1, 0, 1, 0, 0),
(13, 'Ballroom', 'Center', '1', 'ballroom', 'r3', 500, 0, 20, 0, 20, 25, 6, 1500, 4, 2, 2, 6, 2);

insert into corpus.locationcapacity (id, configuration, capacity, location_id) values
(21, 'theater', '120', 11),
(22, 'classroom', '80', 11),
(23, 'boardroom', '16', 12),
(24, 'banquet', '300', 13),
(25, 'theater', '450', 13);

insert into corpus.gathering (id, caption, title, eid, purpose, person_id) values
(31, 'Opening keynote', 'Learning assistants in practice', 'g1', 1, 1),
(32, 'Poster session', 'Posters and demos', 'g2', 2, 5),
(33, 'Panel', 'Where next for personal assistants', 'g3', 3, 3);

insert into corpus.gathering_speakers (gathering_id, person_id) values
(31, 2), (32, 3), (32, 4), (33, 1), (33, 2);

insert into corpus.agent (id, username, userid, agentname, agenttype, owner_id) values
(41, 'alice', 'u41', 'Alice Agent', 'scheduler', null),
(42, 'bruno', 'u42', 'Bruno Agent', 'scheduler', null),
(43, 'carla', 'u43', 'Carla Agent', 'assistant', null);

insert into corpus.owner (id, agent_id) values (46, 41), (47, 42), (48, 43);
update corpus.agent set owner_id = id + 5;

insert into corpus.abstractmeeting (id, meetingkind, type, weight, duration, legacy_id, initiator_id, location_id, meetingdate, starttime) values
(51, 'abstract', 'project review', 3, 60, 1, 41, null, null, null),
(52, 'abstract', 'lunch', 1, 45, 2, 42, null, null, null),
(53, 'concrete', 'budget meeting', 2, 30, 3, 41, 12, '2007-06-07', '10:00:00'),
(54, 'concrete', 'rehearsal', 1, 90, 4, 43, 13, '2007-06-08', '14:30:00');

insert into corpus.abstractmeeting_agentsinterested (abstractmeeting_id, agent_id) values
(51, 42), (51, 43), (52, 41), (53, 42), (54, 41);

insert into corpus.variable (id, name, value) values
(61, 'conference', 'Learning Assistants 2007'),
(62, 'organizer', 'organizer@example.com'),
(63, 'hotel', 'reservations@hotel.example.com');

insert into corpus.fakemessageclass (id, messageclass) values
(71, 'scheduling'), (72, 'vendor'), (73, 'website');

insert into corpus.label (id, label) values
(76, 'urgent'), (77, 'followup');

insert into corpus.fakemessage (id, messagetype, messageid, messagegroup, time, outcome, subject, body, noise, response, period, thread, replyto, from_person, from_variable) values
(81, 'normal', 1, 'keynote', 'Jun 7 5', 'room booked', 'Keynote room',
 'Dear Erin,' || chr(10) || 'please book Room 101 for the keynote of <echo var="conference" />.' || chr(10) || 'Thanks, Alice', 'false', 'true', 1, 1, 0, 1, null),
(82, 'normal', 2, 'keynote', 'Jun 7 20', '', 'Re: Keynote room',
 'Room 101 is booked.' || chr(10) || 'Erin', 'false', 'false', 1, 1, 1, 5, null),
(83, 'variablesender', 3, 'hotel', 'Jun 7 45', '', 'Your reservation',
 'Your rooms for <echo var="conference" /> are confirmed.', 'true', 'false', 2, 2, 0, null, 63),
(84, 'normal', 4, 'catering', 'Jun 6 9:15AM 2007', '', 'Catering menu',
 'The menu for the poster session is attached.', 'false', 'false', 0, 3, 0, 6, null);

insert into corpus.recipient (id, type, recipientid, isvariable, message_id) values
(91, 'to', 5, 'false', 81),
(92, 'cc', 2, 'false', 81),
(93, 'bcc', 62, 'true', 81),
(94, 'to', 1, 'false', 82),
(95, 'to', 1, 'false', 83),
(96, 'cc', 62, 'true', 83),
(97, 'to', 5, 'false', 84);

insert into corpus.fakemessage_messageclass (fakemessage_id, fakemessageclass_id) values
(81, 71), (82, 71), (83, 72), (84, 72);

insert into corpus.fakemessage_labels (fakemessage_id, label_id) values
(81, 76), (82, 77);

select setval('corpus.hibernate_sequence', 1000);
