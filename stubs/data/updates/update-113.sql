-- Card database 113 (the stand-in update server's dbdir-113.zip): cards.sql plus one new card.
INSERT INTO card(mvid,cardname,cardtype,manacost,power,toughness,convertedmanacost,cardtext,cardset,rarity,setorder,formats,prodmana) VALUES
(4027,'Emberfall Courier','Creature — Goblin Scout','{1}{R}','2','1',2,'Haste. When Emberfall Courier enters, scry 1.','EMB','Common',1,63,'');
