-- Tables of the corpus schema, as Hibernate's SchemaExport writes them from the mappings
-- (src/main/resources/**/*.hbm.xml). db/setup.sh runs this, then sample.sql.

    create table corpus.abstractmeeting (
        id int4 not null,
        meetingkind varchar(10) not null,
        type varchar(255),
        weight int4,
        duration int4,
        legacy_id int4,
        initiator_id int4,
        location_id int4,
        meetingdate date,
        starttime time,
        primary key (id)
    );

    create table corpus.abstractmeeting_agentsinterested (
        abstractmeeting_id int4 not null,
        agent_id int4 not null,
        primary key (abstractmeeting_id, agent_id)
    );

    create table corpus.agent (
        id int4 not null,
        username varchar(255),
        userid varchar(255),
        agentname varchar(255),
        agenttype varchar(255),
        owner_id int4,
        primary key (id)
    );

    create table corpus.fakemessage (
        id int4 not null,
        messagetype varchar(20) not null,
        messageid int4,
        messagegroup varchar(255),
        time varchar(255),
        outcome varchar(255),
        subject text,
        body text,
        noise varchar(5),
        response varchar(5),
        period int4,
        thread int4,
        replyto int4,
        from_person int4,
        from_variable int4,
        primary key (id)
    );

    create table corpus.fakemessage_labels (
        fakemessage_id int4 not null,
        label_id int4 not null,
        primary key (fakemessage_id, label_id)
    );

    create table corpus.fakemessage_messageclass (
        fakemessage_id int4 not null,
        fakemessageclass_id int4 not null,
        primary key (fakemessage_id, fakemessageclass_id)
    );

    create table corpus.fakemessageclass (
        id int4 not null,
        messageclass varchar(255) unique,
        primary key (id)
    );

    create table corpus.gathering (
        id int4 not null,
        caption varchar(255),
        title varchar(255),
        eid varchar(255),
        purpose int4,
        person_id int4,
        primary key (id)
    );

    create table corpus.gathering_speakers (
        gathering_id int4 not null,
        person_id int4 not null,
        primary key (gathering_id, person_id)
    );

    create table corpus.label (
        id int4 not null,
        label varchar(255) unique,
        primary key (id)
    );

    create table corpus.location (
        id int4 not null,
        caption varchar(255),
        building varchar(255),
        floor varchar(255),
        type varchar(255),
        eid varchar(255),
        footprint int4,
        x int4,
        y int4,
        z int4,
        width int4,
        length int4,
        height int4,
        cost int4,
        microphones int4,
        podiums int4,
        projector int4,
        stations int4,
        computers int4,
        primary key (id)
    );

    create table corpus.locationcapacity (
        id int4 not null,
        configuration varchar(255),
        capacity varchar(255),
        location_id int4,
        primary key (id)
    );

    create table corpus.owner (
        id int4 not null,
        agent_id int4,
        primary key (id)
    );

    create table corpus.person (
        id int4 not null,
        first varchar(255),
        middle varchar(255),
        last varchar(255),
        akafirst varchar(255),
        email varchar(255),
        officephone varchar(255),
        homephone varchar(255),
        cellphone varchar(255),
        labphone varchar(255),
        faxphone varchar(255),
        organization varchar(255),
        personalhref varchar(255),
        bio text,
        picturehref varchar(255),
        eid varchar(255),
        vip varchar(5),
        type varchar(255),
        weight int4,
        primary key (id)
    );

    create table corpus.recipient (
        id int4 not null,
        type varchar(255),
        recipientid int4,
        isvariable varchar(255),
        message_id int4,
        primary key (id)
    );

    create table corpus.variable (
        id int4 not null,
        name varchar(255),
        value varchar(255),
        primary key (id)
    );

    alter table corpus.abstractmeeting 
        add constraint FKA2B64FD9320D0E84 
        foreign key (initiator_id) 
        references corpus.agent;

    alter table corpus.abstractmeeting 
        add constraint FKA2B64FD9BD3BB3F4 
        foreign key (location_id) 
        references corpus.location;

    alter table corpus.abstractmeeting_agentsinterested 
        add constraint FK2BCB957D937FD5EE 
        foreign key (agent_id) 
        references corpus.agent;

    alter table corpus.abstractmeeting_agentsinterested 
        add constraint FK2BCB957DB712744E 
        foreign key (abstractmeeting_id) 
        references corpus.abstractmeeting;

    alter table corpus.agent 
        add constraint FK58743059FDC8F2E 
        foreign key (owner_id) 
        references corpus.owner;

    alter table corpus.fakemessage 
        add constraint FK104F2F1263BE31B9 
        foreign key (from_person) 
        references corpus.person;

    alter table corpus.fakemessage 
        add constraint FK104F2F128C4ACDF9 
        foreign key (from_variable) 
        references corpus.variable;

    alter table corpus.fakemessage_labels 
        add constraint FKCD2375CC44E3CCE 
        foreign key (fakemessage_id) 
        references corpus.fakemessage;

    alter table corpus.fakemessage_labels 
        add constraint FKCD2375CCE55768AE 
        foreign key (label_id) 
        references corpus.label;

    alter table corpus.fakemessage_messageclass 
        add constraint FKF7D95DDE44E3CCE 
        foreign key (fakemessage_id) 
        references corpus.fakemessage;

    alter table corpus.fakemessage_messageclass 
        add constraint FKF7D95DDE82437006 
        foreign key (fakemessageclass_id) 
        references corpus.fakemessageclass;

    alter table corpus.gathering 
        add constraint FKB36A34078FE55E74 
        foreign key (person_id) 
        references corpus.person;

    alter table corpus.gathering_speakers 
        add constraint FKA2FB358C9C731140 
        foreign key (gathering_id) 
        references corpus.gathering;

    alter table corpus.gathering_speakers 
        add constraint FKA2FB358C8FE55E74 
        foreign key (person_id) 
        references corpus.person;

    alter table corpus.locationcapacity 
        add constraint FK3982F6FBD3BB3F4 
        foreign key (location_id) 
        references corpus.location;

    alter table corpus.owner 
        add constraint FK653F2B3937FD5EE 
        foreign key (agent_id) 
        references corpus.agent;

    alter table corpus.recipient 
        add constraint FK30E17219B0CFCBB9 
        foreign key (message_id) 
        references corpus.fakemessage;

    create sequence corpus.hibernate_sequence;

-- Rows inserted by plain SQL (pelreLin.base.corpus.Variable.saveVariable) take their id from the sequence.
alter table corpus.variable alter column id set default nextval('corpus.hibernate_sequence');
