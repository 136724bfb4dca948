#ifndef DECKED_DECKSTATS_H
#define DECKED_DECKSTATS_H

namespace Decked {
}

#endif
